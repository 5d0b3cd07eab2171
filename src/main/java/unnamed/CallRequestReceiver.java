/*
 * Turns call-request broadcasts into UI changes on the owning TaxiCallRequestActivity. Each
 * recognised action first dismisses that activity's progress dialog. It then opens the waiting
 * map, shows an error toast, or fills the cost text with the call fee read from MyApplication.
 * Unrecognised actions are ignored and leave the dialog showing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.MapWattingActivity;
import com.galbetra.doudoutaxi_passenger.activity.TaxiCallRequestActivity;

public final class CallRequestReceiver extends BroadcastReceiver {
	public CallRequestReceiver(TaxiCallRequestActivity activity) {
		this.activity = activity;
	}

	/**
	 * The activity whose dialog, startActivity and cost text every handled broadcast uses.
	 */
	final TaxiCallRequestActivity activity;

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("callRequest_hastaxi")) {
			activity.dismissProgressDialog();
			activity.startActivity(new Intent(context, MapWattingActivity.class));
		} else if (action.equals("callRequest_notaxi")) {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.no_taxi);
		} else if (action.equals("callRequest_err")) {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.unKnow_err);
		} else if (action.equals("orderrequest_failpush")) {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.tooMinTime);
		} else if (action.equals("flag_callcost_success")) {
			activity.dismissProgressDialog();
			MyApplication application = MyApplication.getInstance();
			int costValue = application.getCallCost();
			// The stored fee is in hundredths, so 250 becomes 2.5 in the cost text. A stored zero
			// takes the fixed-text branch instead.
			float cost = costValue / 100f;
			if (costValue != 0) {
				TaxiCallRequestActivity.getCostText(activity).setText(String.valueOf(cost));
			} else {
				TaxiCallRequestActivity.getCostText(activity).setText("召车费用:0元/次");
			}
		} else if (action.equals("flag_callcost_err")) {
			activity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.get_cost_err);
		}
	}
}
