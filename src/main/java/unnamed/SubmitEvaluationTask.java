/*
 * Sends a rating off the UI thread through SocketClient.sendRating, showing a submitting dialog
 * before it starts. On failure the dialog is dismissed here. On success it is left showing.
 */
package unnamed;

import android.content.Context;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.TaxiEvaluationActivity;

public final class SubmitEvaluationTask extends NetErrorTask {
	final TaxiEvaluationActivity activity;

	public SubmitEvaluationTask(TaxiEvaluationActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onResult(Object result) {
		// failed is inherited from NetErrorTask and set only by the catch below.
		if (failed) {
			activity.dismissProgressDialog();
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgressDialog(activity.getString(R.string.submitting), true);
	}

	@Override
	protected final Object doInBackground(Object... params) {

		try {
			// Expects three Integer params in this order. Fewer params, or ones of another type,
			// throw inside the try and count as failure.
			SocketClient.sendRating((Integer) params[0], (Integer) params[1], (Integer) params[2]);
		} catch (Exception e) {
			failed = true;
		}
		return null;
	}

}
