/*
 * Turns broadcasts about phone-number verification codes and number changes into toasts for the
 * number management screen, and closes that screen after a successful change. The flag_pin_err and
 * flag_changenumber_err actions are the ones ManageNumberPinTask and ManageNumberTask broadcast
 * when their socket send fails with an IOException; actions that match no branch are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.ManageNumberActivity;

/**
 * 手机号绑定与更换结果的广播接收
 */
public final class ManageNumberReceiver extends BroadcastReceiver {

	final ManageNumberActivity activity;

	public ManageNumberReceiver(ManageNumberActivity manageNumberActivity) {
		this.activity = manageNumberActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("flag_pin_err")) {
			ToastUtil.showToast(context, R.string.net_err);
		} else if (action
				.equals("flag_pin_success")) {
			ToastUtil.showToast(context, R.string.pin_success);
		} else if (action
				.equals("flag_pin_phone")) {
			ToastUtil.showToast(context, R.string.pin_err);
		} else if (action
				.equals("flag_changenumber_err")) {
			ToastUtil.showToast(context, R.string.net_err);
		} else if (action
				.equals("flag_changenumber_success")) {
			// On success the caller gets result code 10 with the number from
			// ManageNumberActivity.getPhone under flag_modify_phone; setResult runs before finish
			// so the result is in place when the screen closes.
			ToastUtil.showToast(context, R.string.changenumber_success);
			Intent i = new Intent();
			i.putExtra("flag_modify_phone",
					ManageNumberActivity.getPhone(activity));
			activity.setResult(10, i);
			activity.finish();
		} else if (action.equals("flag_test")) {
			ToastUtil.showToast(context, "验证码：" + intent.getStringExtra("flag_test"));
		} else if (action
				.equals("flag_changenumber_phone_err")) {
			ToastUtil.showToast(context, R.string.changenumber_phone_err);
		} else if (action
				.equals("flag_changenumber_phone_being")) {
			ToastUtil.showToast(context, R.string.changenumber_phone_being);
		} else if (action
				.equals("flag_changenumber_pin_err")) {
			ToastUtil.showToast(context, R.string.changenumber_pin_err);
		}
	}
}
