/*
 * Sends a password change to the server off the UI thread via SocketClient.sendChangePassword. An
 * I/O failure is reported as a "flag_changepsw_err" broadcast, which ChangePswReceiver turns into
 * an error toast.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.ManageCodeActivity;

import java.io.IOException;

public final class ChangePswTask extends AsyncTask<Object, Object, Void> {
	final ManageCodeActivity	activity;
	
	public ChangePswTask (final ManageCodeActivity act) {
		activity = act;
	}

	private static Void changePasswordInBackground (final Object... params) {
		try {

			// params must be an Integer followed by two Strings. A cast failure lands in the
			// generic catch, which only prints and sends no broadcast.
			SocketClient.sendChangePassword ((Integer) params[0], (String) params[1],
			    (String) params[2]);
		} catch (final IOException e) {
			e.printStackTrace ();
			MyApplication.getInstance ().sendBroadcast (new Intent ("flag_changepsw_err"));
		} catch (final Exception e) {
			e.printStackTrace ();
		}
		return null;
	}

	@Override
	protected final Void doInBackground (final Object... params) {
		return changePasswordInBackground (params);
	}
}
