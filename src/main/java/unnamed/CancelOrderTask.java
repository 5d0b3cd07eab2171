/*
 * Sends an order status to the server through SocketClient.sendStatus off the UI thread while a
 * submit progress dialog is shown. It works with CancelOrderReceiver, which closes that dialog
 * once the cancel is confirmed.
 */
package unnamed;

import android.content.Context;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.HistoryMyOrdeUnFinishActivity;

public final class CancelOrderTask extends NetErrorTask {
	final HistoryMyOrdeUnFinishActivity	activity;
	
	public CancelOrderTask (final HistoryMyOrdeUnFinishActivity act, final Context context) {
		super (context);
		activity = act;
	}

	@Override
	protected final void onPreExecute () {
		activity.showProgressDialog (activity.getString (R.string.submit), true);
	}

	@Override
	protected final Object doInBackground (final Object... params) {

		try {
			// params[0] must be an Integer. A wrong type throws ClassCastException, which the
			// catch also turns into failure.
			SocketClient.sendStatus ((Integer) params[0]);
		} catch (final Exception e) {
			e.printStackTrace ();
			failed = true;
		}
		return null;
	}

	@Override
	protected final void onResult (final Object result) {
		// Only a failure closes the dialog here. On success it stays up until CancelOrderReceiver
		// handles the confirmation.
		if (failed) {
			activity.dismissProgressDialog ();
		}
	}
}
