/*
 * Handles the name-change result broadcasts for ManageNameActivity. An error only shows a toast
 * and keeps the screen open. Success shows a toast, stores the activity's new name in
 * MyApplication, returns result code 12 and finishes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.ManageNameActivity;

public final class ChangeNameReceiver extends BroadcastReceiver {
	final ManageNameActivity	activity;
	
	public ChangeNameReceiver (final ManageNameActivity act) {
		activity = act;
	}
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (action.equals("flag_changename_err")) {
			ToastUtil.showToast(context, R.string.changname_err);
		}else if (action.equals("flag_changename_success")) {
			ToastUtil.showToast(context, R.string.changname_success);
			MyApplication.getInstance().setUserName(ManageNameActivity.getName(activity));
			// Result code 12 is what the launching activity receives in onActivityResult.
			activity.setResult(12, new Intent());
			activity.finish();
		}
	}
}
