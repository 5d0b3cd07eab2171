/*
 * Reacts to order broadcasts on the waiting screen: a found taxi moves the user to the taxi-info
 * screen, and the cancel results close the progress dialog that MapWattingSubmitTask opened and
 * report the outcome in a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.MapWattingActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultTaxiInfoActivity;
import com.galbetra.doudoutaxi_passenger.activity.TaxiCallRequestActivity;

public final class MapWattingReceiver extends BroadcastReceiver {

	final MapWattingActivity activity;

	public MapWattingReceiver(MapWattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		String action = data.getAction();
		if (action.equals("callresult_hastaxi")) {
			Intent i = new Intent(context, OrderResultTaxiInfoActivity.class);
			i.putExtra("flag_is_from_real", true);
			activity.startActivity(i);
			activity.finish();
			// Every TaxiCallRequestActivity listed in MapWattingActivity.activities is finished
			// too, so none of them stays open behind the taxi-info screen.
			for (Activity s : MapWattingActivity.activities) {
				if (s instanceof TaxiCallRequestActivity) {
					s.finish();
				}
			}
		} else if (action.equals("user_cancel_order_ok")) {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.cancel_success);
			activity.finish();
		} else if (action
				.equals("user_cancel_order_has_driver")) {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.hasDriver_cannot_cancel);
		} else if (action
				.equals("user_cancel_order_fail")) {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.err_cancel_fail);
		} else {
			// Any other received action shows the same take-taxi dialog that
			// MapWattingCountdownTimer shows when its time runs out.
			activity.showTakeTaxiDialog();
		}
	}
}
