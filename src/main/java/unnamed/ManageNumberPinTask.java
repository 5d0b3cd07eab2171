package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.ManageNumberActivity;

import java.io.IOException;

public final class ManageNumberPinTask extends AsyncTask<Object, Integer, Void> {

	final ManageNumberActivity activity;
	
	public ManageNumberPinTask(ManageNumberActivity manageNumberActivity) {
		this.activity = manageNumberActivity;
	}

	@Override
	protected Void doInBackground(Object... params) {
		try {
			// params[0] must be a Long. A send failure is reported to the screen as flag_pin_err; a
			// wrong type is only logged.
			SocketClient.sendPinRequest((Long) params[0]);
		} catch (IOException e) {
			e.printStackTrace();
			MyApplication.getInstance().sendBroadcast(new Intent("flag_pin_err"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
