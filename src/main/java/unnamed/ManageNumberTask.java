package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.ManageNumberActivity;

import java.io.IOException;

public final class ManageNumberTask extends AsyncTask<Object, Integer, Void> {

	final ManageNumberActivity activity;
	
	public ManageNumberTask(ManageNumberActivity manageNumberActivity) {
		this.activity = manageNumberActivity;
	}

	@Override
	protected Void doInBackground(Object... params) {
		try {
			// The params must be Integer, Long and Integer, in that order. A send failure is reported
			// as flag_changenumber_err; wrong types are only logged.
			SocketClient.sendChangePhone((Integer) params[0], (Long) params[1],
					(Integer) params[2]);
		} catch (IOException e) {
			e.printStackTrace();
			MyApplication.getInstance().sendBroadcast(new Intent("flag_changenumber_err"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
