/*
 * Sends two strings as feedback through SocketClient.sendFeedback on a background thread; the task
 * returns no result, so a successful send triggers no callback here.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.MoreRetSubmitActivity;

import java.io.IOException;

public final class MoreRetSubmitTask extends AsyncTask<Object, Integer, Void> {

	final MoreRetSubmitActivity activity;

	public MoreRetSubmitTask(MoreRetSubmitActivity moreRetSubmitActivity) {
		this.activity = moreRetSubmitActivity;
	}

	@Override
	protected Void doInBackground(Object... params) {
		try {
			// Both params must be Strings. A send failure is reported to the screen as
			// flag_submit_err.
			SocketClient.sendFeedback((String) params[0], (String) params[1]);
		} catch (IOException e) {
			e.printStackTrace();
			MyApplication.getInstance().sendBroadcast(new Intent("flag_submit_err"));
		} catch (Exception e) {
			// Other exceptions, such as a params value that is not a String, are only logged and
			// nothing is broadcast.
			e.printStackTrace();
		}
		return null;
	}

}
