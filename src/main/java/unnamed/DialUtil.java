/*
 * Opens the dialer with the given number filled in through an ACTION_DIAL intent, without placing
 * the call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class DialUtil
{
	public static void dial(Context context, String number)
	{
		Uri uri = Uri.parse("tel:" + number);
		context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}

}
