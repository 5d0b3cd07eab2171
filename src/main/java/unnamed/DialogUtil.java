/*
 * Shows a one-button alert with the given title, message and icon; the OK button only closes it,
 * since its listener is null.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

public final class DialogUtil
{
	public static void showDialog(Activity activity, String title, String message, int icon)
	{
		new AlertDialog.Builder(activity)
				.setIcon(icon)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
