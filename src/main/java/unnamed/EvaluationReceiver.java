/*
 * Reports the result of an evaluation submission to TaxiEvaluationActivity. "evaluation_ok" shows
 * a success toast and closes the activity, and any other action counts as failure.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.TaxiEvaluationActivity;

public final class EvaluationReceiver extends BroadcastReceiver {
	final TaxiEvaluationActivity activity;

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("evaluation_ok")) {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.evaluation_ok);
			activity.finish();
		} else {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.evaluation_fail);
		}
	}

	public EvaluationReceiver(TaxiEvaluationActivity activity) {
		this.activity = activity;
	}
}
