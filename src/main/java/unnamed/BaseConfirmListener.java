/*
 * Dialog button handler that hands the clicked dialog to BaseActivity.dismissAndFinish, whichever
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.galbetra.doudoutaxi_passenger.activity.BaseActivity;

public final class BaseConfirmListener implements DialogInterface.OnClickListener
{

	final BaseActivity activity;
	public BaseConfirmListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		BaseActivity.dismissAndFinish(dialog);
	}

}
