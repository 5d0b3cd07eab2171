/*
 * Handles login result broadcasts for LoginActivity and closes the progress dialog that LoginTask
 * opened. On "user_login" with login info present in MyApplication, it shows success, returns
 * result 1, finishes and saves the phone number and password to preferences. On "user_login_err"
 * it shows the wrong-credentials toast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.LoginActivity;

public final class LoginReceiver extends BroadcastReceiver {
	final LoginActivity	activity;
	
	public LoginReceiver (final LoginActivity act) {
		activity = act;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (action.equals("user_login")) {

			activity.dismissProgressDialog();

			final MyApplication myApp = MyApplication.getInstance();
			// Without login info, the dialog is closed but nothing is saved and the screen stays.
			if (myApp.getLoginInfo() != null) {
				ToastUtil.showToast(context, R.string.login_success);
				activity.setResult(1);
				activity.finish();
				PrefsHelper.putLong(context, "userPhone", activity.phoneNumber);
				PrefsHelper.putString(context, "userPsw", activity.psw);

			}
		} else if (action.equals("user_login_err")) {
			ToastUtil.showToast(context, R.string.userNameOrPswErr);
			activity.dismissProgressDialog();
		}
	}
}
