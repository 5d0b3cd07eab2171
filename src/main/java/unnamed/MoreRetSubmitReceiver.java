/*
 * Handles the submit result broadcasts for MoreRetSubmitActivity. The success action shows a toast
 * and closes the activity. The error action only shows a toast and leaves the activity open, and
 * any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.MoreRetSubmitActivity;

/**
 * 提交成功与否的广播接收器
 * 
 */
public final class MoreRetSubmitReceiver extends BroadcastReceiver {

	final MoreRetSubmitActivity submitActivity;

	public MoreRetSubmitReceiver(MoreRetSubmitActivity submitActivity) {
		this.submitActivity = submitActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("flag_submit_success")) {
			ToastUtil.showToast(context, R.string.submit_succer);
			submitActivity.finish();
		} else if (action.equals("flag_submit_err")) {
			ToastUtil.showToast(context, R.string.submit_error);
		}
	}
}
