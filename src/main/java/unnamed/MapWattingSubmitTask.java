/*
 * Sends the request to cancel the waiting call on a background thread while a progress dialog is
 * shown. On success the dialog stays up until MapWattingReceiver handles a cancel-result
 * broadcast; when the send throws, failed is set and onResult closes it.
 */
package unnamed;

import android.content.Context;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.MapWattingActivity;

public final class MapWattingSubmitTask extends NetErrorTask {

	final MapWattingActivity activity;
	
	public MapWattingSubmitTask(MapWattingActivity mapWattingActivity, Context context) {
		super(context);
		this.activity = mapWattingActivity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			SocketClient.sendCancelWaitingCall();
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		return null;
	}

	@Override
	protected void onResult(Object result) {
		if (failed) {
			activity.dismissProgressDialog();
		}
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog(activity.getString(R.string.submitting),
				true);
		super.onPreExecute();
	}
}
