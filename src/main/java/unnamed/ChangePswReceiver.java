/*
 * Handles password-change result broadcasts for ManageCodeActivity. "flag_changepsw_err" shows an
 * error toast and leaves the screen open. "flag_changepsw_success" shows a success toast and
 * finishes the activity. Other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.ManageCodeActivity;

public final class ChangePswReceiver extends BroadcastReceiver {
	final ManageCodeActivity	activity;
	
	public ChangePswReceiver (final ManageCodeActivity act) {
		activity = act;
	}
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (action.equals("flag_changepsw_err")) {
			ToastUtil.showToast(context, R.string.changpsw_err);
		}else if (action.equals("flag_changepsw_success")) {
			ToastUtil.showToast(context, R.string.changpsw_success);
			activity.finish();
		}
	}
}
