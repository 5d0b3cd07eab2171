/*
 * Reuses a single Toast. The first call creates it with the first context, later calls only change
 * its text and show it again, and cancelToast hides the current one.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil
{
	private static Toast toast = null;
	private static int duration = 500;

	public static void showToast(Context context, int resId)
	{
		if (toast != null)
			toast.setText(resId);
		else
			toast = Toast.makeText(context, resId, duration);
		toast.show();
	}

	public static void showToast(Context context, String text)
	{
		if (toast != null)
			toast.setText(text);
		else
			toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	public static void cancelToast()
	{
		if (toast != null)
			toast.cancel();
	}
}
