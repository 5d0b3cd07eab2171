// Stands in for an unknown outside helper that every screen's onCreate calls; it does nothing the app can see.
package ok.helper;

import android.app.Activity;

public final class ActivityInitHelper {
	public static void init(Activity activity) {
	}
}
