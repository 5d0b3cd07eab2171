package unnamed;

import android.os.AsyncTask;

import com.galbetra.doudoutaxi_passenger.activity.ManageNumberActivity;

import java.io.IOException;

public final class UnbindNumberTask extends AsyncTask<Object, Integer, Void> {

	final ManageNumberActivity activity;
	
	public UnbindNumberTask(ManageNumberActivity manageNumberActivity) {
		this.activity = manageNumberActivity;
	}

	@Override
	protected Void doInBackground(Object... params) {
		try {
			// params[0] must be a Long. Send failures and a wrong type are only logged and never
			// reported to the screen.
			SocketClient.sendSubscribe((Long) params[0]);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
