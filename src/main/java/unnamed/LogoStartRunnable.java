/*
 * Chooses the screen that follows the logo. It loads the shared preferences, then opens
 * TutorialActivity when the "sha_isfirst" flag is absent or true and MapTaxiCallActivity
 * otherwise. After that it finishes LogoActivity.
 */
package unnamed;

import android.content.Intent;

import com.galbetra.doudoutaxi_passenger.activity.LogoActivity;
import com.galbetra.doudoutaxi_passenger.activity.MapTaxiCallActivity;
import com.galbetra.doudoutaxi_passenger.activity.TutorialActivity;

public final class LogoStartRunnable implements Runnable {
	final LogoActivity	activity;
	
	public LogoStartRunnable (final LogoActivity act) {
		activity = act;
	}

	@Override
	public final void run () {
		try {
			PrefsHelper.getPrefs (LogoActivity.getContext (activity));

			if (PrefsHelper.prefs.getBoolean ("sha_isfirst", true)) { // 第一次进入

				final Intent it = new Intent (activity, TutorialActivity.class);
				activity.startActivity (it);

			} else {
				final Intent intent = new Intent (activity, MapTaxiCallActivity.class);
				activity.startActivity (intent);
			}
			activity.finish ();
		} catch (final Exception e) {
			e.printStackTrace ();
		}
	}
}
