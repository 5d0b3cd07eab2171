package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.ManageNameActivity;

import java.io.IOException;

/**
 * 更改姓名
 */
public final class ManageNameTask extends AsyncTask<Object, Integer, Void> {

	final ManageNameActivity activity;
	
	public ManageNameTask(ManageNameActivity manageNameActivity) {
		this.activity = manageNameActivity;
	}

	@Override
	protected Void doInBackground(Object... params) {
		try {
			// params[0] must be an Integer and params[1] a String. A send failure is reported as
			// flag_changename_err; wrong types are only logged. The task returns null.
			SocketClient.sendChangeName((Integer) params[0], (String) params[1]);
		} catch (IOException e) {
			e.printStackTrace();
			MyApplication.getInstance().sendBroadcast(new Intent("flag_changename_err"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
