package unnamed;

import android.os.AsyncTask;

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
			// Both params must be Strings. Send failures are only logged, and nothing is reported
			// back to the screen.
			SocketClient.sendOrderRequest((String) params[0], (String) params[1]);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
