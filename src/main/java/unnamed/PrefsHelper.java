/*
 * Gives static typed access to one private SharedPreferences file named myConfig. The first
 * getPrefs call opens it together with one shared editor. Each put commits synchronously at once,
 * and getInt falls back to -1 while the other getters use the caller's default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper
{
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor editor;

	public static SharedPreferences getPrefs(Context context) {
		// Only the first context passed is used; once prefs is set, later contexts are ignored.
		if (prefs == null) {
			PrefsHelper.prefs = context.getSharedPreferences("myConfig", Context.MODE_PRIVATE);
			PrefsHelper.editor = prefs.edit();
		}
		return prefs;
	}

	public static void putInt(Context context, String name, int value) {
		getPrefs(context);
		editor.putInt(name, value);
		editor.commit();
	}

	public static int getInt(Context context, String name) {
		getPrefs(context);
		// A stored -1 cannot be told apart from a missing key.
		return prefs.getInt(name, -1);
	}

	public static void putString(Context context, String name, String value)
	{
		getPrefs(context);
		editor.putString(name, value);
		editor.commit();
	}

	public static String getString(Context context, String name, String defValue) {
		getPrefs(context);
		return prefs.getString(name, defValue);
	}

	public static void putLong(Context context, String name, long value) {
		getPrefs(context);
		editor.putLong(name, value);
		editor.commit();
	}

	public static Long getLong(Context context, String name, long defValue) {
		getPrefs(context);
		// The primitive result is boxed, so the returned Long is never null.
		return prefs.getLong(name, defValue);
	}
}
