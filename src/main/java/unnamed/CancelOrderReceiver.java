/*
 * Waits for the "user_cancel_order_ok" broadcast on behalf of HistoryMyOrdeUnFinishActivity. When
 * it arrives, it closes the progress dialog that CancelOrderTask opened, shows the cancel-success
 * toast and finishes the activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.HistoryMyOrdeUnFinishActivity;

public final class CancelOrderReceiver extends BroadcastReceiver {
	final HistoryMyOrdeUnFinishActivity	activity;
	
	public CancelOrderReceiver (final HistoryMyOrdeUnFinishActivity act) {
		activity = act;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();

		// Other actions are ignored.
		if (action.equals("user_cancel_order_ok")) {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.cancel_success);
			activity.finish();

		}
	}
}
