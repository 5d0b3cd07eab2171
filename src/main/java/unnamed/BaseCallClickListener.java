/*
 * Dialog button handler that opens the dialer with the tel_NO number filled in, then passes the
 * dialog to BaseActivity.dismissAndFinish.
 */
package unnamed;

import android.content.DialogInterface;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.BaseActivity;

public final class BaseCallClickListener implements DialogInterface.OnClickListener
{

	final BaseActivity activity;
	public BaseCallClickListener(BaseActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		DialUtil.dial(BaseActivity.getContext(activity), activity.getString(R.string.tel_NO));
		BaseActivity.dismissAndFinish(dialog);
	}

}
