/*
 * Refreshes MainActivity's driver state whenever a "user_login" or "server_cancel_order" broadcast
 * arrives. All other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbetra.doudoutaxi_passenger.activity.MainActivity;

public final class MainLoginReceiver extends BroadcastReceiver {
	final MainActivity	activity;
	
	public MainLoginReceiver (final MainActivity act) {
		activity = act;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (action.equals("user_login")
				|| action.equals("server_cancel_order")) {
			MainActivity.refreshDriverState(activity);
		}
	}
}
