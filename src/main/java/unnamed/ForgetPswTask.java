/*
 * Sends the forgotten-password request for a phone number off the main thread. The task returns
 * nothing. Only an IOException becomes a flag_forgetpsw_err broadcast; any other exception is just
 * logged.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.ForgetPswActivity;

import java.io.IOException;

public final class ForgetPswTask extends AsyncTask<Object, Object, Void> {
	final ForgetPswActivity	activity;
	
	public ForgetPswTask (final ForgetPswActivity act) {
		activity = act;
	}

	private static Void requestNewPassword (final Object... params) {
		try {
			// params[0] must be a Long. Any other type throws ClassCastException, which the second
			// catch only logs.
			SocketClient.sendForgotPassword ((Long) params[0]);
		} catch (final IOException e) {
			e.printStackTrace ();
			MyApplication.getInstance ().sendBroadcast (new Intent ("flag_forgetpsw_err"));
		} catch (final Exception e) {
			e.printStackTrace ();
		}
		return null;
	}

	@Override
	protected final Void doInBackground (final Object... params) {
		return requestNewPassword (params);
	}
}
