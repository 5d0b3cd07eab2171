/*
 * Sends a phone number and password to the server via SocketClient.sendAuth off the UI thread
 * while a logging-in dialog is shown. Only a failed send closes the dialog here. Otherwise
 * LoginReceiver closes it on a "user_login" or "user_login_err" broadcast.
 */
package unnamed;

import android.content.Context;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.LoginActivity;

public final class LoginTask extends NetErrorTask {
	final LoginActivity	activity;
	
	public LoginTask (final LoginActivity act, final Context context) {
		super (context);
		activity = act;
	}

	@Override
	protected final void onPreExecute () {
		activity.showProgressDialog (activity.getString (R.string.loginning), true);
		super.onPreExecute ();
	}

	private Void loginInBackground (final Object... params) {

		try {
			// params[0] must be a Long and params[1] a String. A bad cast is caught and counts as
			// failure.
			SocketClient.sendAuth ((Long) params[0], (String) params[1]);
		} catch (final Exception e) {
			failed = true;
		}
		return null;
	}

	@Override
	protected final void onResult (final Object result) {
		if (failed) {
			activity.dismissProgressDialog ();
		}
	}

	@Override
	protected final Object doInBackground (final Object... params) {
		return loginInBackground (params);
	}
}
