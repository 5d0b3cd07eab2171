/*
 * Dialog button handler for AskDialogActivity that opens the dialer filled in with the tel_NO
 * string and then closes that activity. ACTION_DIAL only shows the number, and the user still
 * places the call.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.AskDialogActivity;

public final class CallClickListener implements DialogInterface.OnClickListener
{

	final AskDialogActivity activity;
	public CallClickListener(AskDialogActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Uri uri = Uri.parse("tel:" + activity.getString(R.string.tel_NO));
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		activity.startActivity(it);
		AskDialogActivity.closeActivity(activity);
	}

}
