/*
 * Turns app-wide broadcasts into UI and session changes for one BaseActivity by matching the
 * action against five fixed names. An action that matches none of them does nothing. Network and
 * login events adjust the progress dialog and show a toast, while order cancellation and logout
 * also stop the taxi service.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.BaseActivity;

public final class ActionReceiver extends BroadcastReceiver
{
	final BaseActivity activity;
	public ActionReceiver(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// An intent without an action makes this equals call throw, so senders must set one.
		if (action.equals("net_no_completed"))
		{
			activity.dismissProgressDialog();
			ToastUtil.showToast(activity.getBaseContext(), R.string.net_init_no_completed);
		}
		else if (action.equals("server_cancel_order"))
		{
			MyApplication.getInstance().clearDriverAndTaxi();
			activity.stopTaxiService(context);// 取消打车

			activity.showOrderCancelDialog();
		}
		else if (action.equals("net_break"))
		{
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.net_break);

			// Right after the break toast, a new progress dialog with the loginning text replaces
			// the one just dismissed.
			activity.showProgressDialog(activity.getString(R.string.loginning), false);
		}
		else if (action.equals("user_login"))
		{
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.login_success);
		}
		else if (action.equals("user_unlogin"))
		{
			ToastUtil.showToast(context, R.string.account_unlogin);
			activity.stopTaxiService(context);// 取消打车
			MyApplication.getInstance().logout();
			BaseActivity.closeTaxiPages();
		}
	}
}
