/*
 * Dialog button handler for AskDialogActivity that dismisses the dialog first and only then closes
 * the activity through AskDialogActivity.closeActivity.
 */
package unnamed;

import android.content.DialogInterface;

import com.galbetra.doudoutaxi_passenger.activity.AskDialogActivity;

public final class CancelClickListener implements DialogInterface.OnClickListener
{

	final AskDialogActivity activity;
	public CancelClickListener(AskDialogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		AskDialogActivity.closeActivity(activity);
	}

}
