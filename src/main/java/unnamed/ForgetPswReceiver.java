/*
 * Handles the broadcasts of the forgotten-password flow for ForgetPswActivity, and every handled
 * action closes the progress dialog. The three reset-result actions and the login error only show
 * a toast. "user_login" saves the phone and password to preferences and, if MyApplication holds
 * login info, shows success, returns result 1 and finishes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.ForgetPswActivity;

public final class ForgetPswReceiver extends BroadcastReceiver {
	final ForgetPswActivity	activity;
	
	public ForgetPswReceiver (final ForgetPswActivity act) {
		activity = act;
	}
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		if (action.equals("flag_forgetpsw_err")) {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.forgetpsw_err);
		}else if (action.equals("flag_forgetpsw_success")) {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.forgetpsw_success);
		}else if (action.equals("flag_forgetpsw_phone_err")) {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.forgetpsw_phone_err);
		}else if (action.equals("user_login")) {
			activity.dismissProgressDialog();
			MyApplication myApp = MyApplication.getInstance();
			// The activity's phone string is parsed with Long.valueOf, so a non-numeric value
			// throws NumberFormatException here.
			PrefsHelper
					.putLong(context, "userPhone", Long
							.valueOf(ForgetPswActivity.getPhone(activity)));
			PrefsHelper.putString(context, "userPsw", ForgetPswActivity.getPsw(activity));

			// Credentials are saved before this check, so they are stored even when no login info
			// is present and the screen stays open.
			if (myApp.getLoginInfo() != null) {
				ToastUtil.showToast(context, R.string.login_success);
				activity.setResult(1);
				activity.finish();

			}
		}else if (action.equals("user_login_err")) {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.userNameOrPswErr);
		}
	}
}
