/*
 * Dialog button handler that passes the clicked dialog to BaseActivity.dismissAndFinish for every
 * button index it receives.
 */
package unnamed;

import android.content.DialogInterface;

import com.galbetra.doudoutaxi_passenger.activity.BaseActivity;

public final class BaseDismissListener implements DialogInterface.OnClickListener
{

	final BaseActivity activity;
	public BaseDismissListener(BaseActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		BaseActivity.dismissAndFinish(dialog);
	}

}
