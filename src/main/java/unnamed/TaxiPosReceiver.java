/*
 * Restarts location updates through MyApplication when a "gettaxiPos_OK" broadcast arrives. Every
 * other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.TaxiInfoActivity;

public final class TaxiPosReceiver extends BroadcastReceiver {
	final TaxiInfoActivity activity;

	public TaxiPosReceiver(TaxiInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Comparing from the constant side keeps a broadcast with no action from throwing.
		if ("gettaxiPos_OK".equals(action)) {
			MyApplication.getInstance().startLocation();
		}
	}
}
