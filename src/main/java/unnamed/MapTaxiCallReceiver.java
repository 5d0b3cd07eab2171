/*
 * Updates the taxi-call map screen from app broadcasts: location fixes, order state changes and a
 * refreshed order history. Each branch reads or writes state held on MapTaxiCallActivity, through
 * its fields or its static accessors, so the activity's map and views must already be set up. The
 * history branch recounts pending reservations from the application's cached order list and shows
 * a badge image for that count.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.MapTaxiCallActivity;
import com.galbetra.doudoutaxi_passenger.model.HistoryOrde;
import com.galbetra.doudoutaxi_passenger.model.OrdesList;

/**
 * 地图广播接收器
 */
public final class MapTaxiCallReceiver extends BroadcastReceiver {

	final MapTaxiCallActivity activity;
	
	public MapTaxiCallReceiver(MapTaxiCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		if ("action_location".equals(data.getAction())) {
			// locateEnabled is cleared after its first use, so later location broadcasts only
			// refresh the map and no longer recentre it or start a new address lookup.
			if (activity.locateEnabled) {
				activity.mapController.animateTo(MapTaxiCallActivity
						.toGeoPoint(activity.locationData.latitude,
								activity.locationData.longitude));

				// 只定位一次
				activity.locateEnabled = false;
				MapTaxiCallActivity.reverseGeocodeCenter(activity);
			}

			activity.mapView.refresh();
		}
		if(data.getAction().equals("server_cancel_order") || data.getAction().equals("callresult_hastaxi")){
			// The new call state comes from the flag_return_order_type extra, or -1 when the
			// broadcast lacks it.
			MapTaxiCallActivity.setCallState(activity, data.getIntExtra("flag_return_order_type", -1));
			MapTaxiCallActivity.refreshOrderStatus(activity);
		}
		// 下单
		if (data.getAction().equals(
				"action_order_type")) {
			MapTaxiCallActivity.setCallState(activity,
					MyApplication.getInstance().getOrderState());
			MapTaxiCallActivity.refreshOrderStatus(activity);
		}
		// 历史订单列表
		if ("intent_historyOrde".equals(data.getAction())) {
			// The count is reset to 0 before recounting so repeated history broadcasts do not add
			// to the previous total; getOrdersList() must not return null here.
			MapTaxiCallActivity.getHistoryOrders(activity).clear();
			MapTaxiCallActivity.setPendingReservationCount(activity, 0);
			OrdesList ordesList = MyApplication.getInstance().getOrdersList();
			MapTaxiCallActivity.getHistoryOrders(activity).addAll(
					ordesList.historyOrde);
			for (HistoryOrde order : MapTaxiCallActivity.getHistoryOrders(activity)) {
				// Only non-null orders with type "2" and sta 3 are counted; for example three such
				// orders give a count of 3 and the icon_main_remove3 image.
				if (order != null
						&& "2".equals(order.type)
						&& 3 == order.sta) {
					MapTaxiCallActivity.setPendingReservationCount(activity,
							MapTaxiCallActivity.getPendingReservationCount(activity) + 1);
				}
			}
			switch (MapTaxiCallActivity.getPendingReservationCount(activity)) {
			case 0:
				MapTaxiCallActivity.getOrderNumView(activity).setVisibility(View.GONE);
				// With no pending reservations the notice layout is hidden as well, unless the
				// call state is 1 or 2.
				if (MapTaxiCallActivity.getCallState(activity) != 1
						&& MapTaxiCallActivity.getCallState(activity) != 2) {
					MapTaxiCallActivity.getOrderNoticeLayout(activity).setVisibility(
							View.GONE);
				}
				break;
			case 1:
				MapTaxiCallActivity.getOrderNumView(activity).setVisibility(View.VISIBLE);
				MapTaxiCallActivity.getOrderNumView(activity).setImageResource(
						R.drawable.icon_main_remove);
				break;
			case 2:
				MapTaxiCallActivity.getOrderNumView(activity).setVisibility(View.VISIBLE);
				MapTaxiCallActivity.getOrderNumView(activity).setImageResource(
						R.drawable.icon_main_remove2);
				break;
			case 3:
				MapTaxiCallActivity.getOrderNumView(activity).setVisibility(View.VISIBLE);
				MapTaxiCallActivity.getOrderNumView(activity).setImageResource(
						R.drawable.icon_main_remove3);
				break;
			case 4:
				MapTaxiCallActivity.getOrderNumView(activity).setVisibility(View.VISIBLE);
				MapTaxiCallActivity.getOrderNumView(activity).setImageResource(
						R.drawable.icon_main_remove4);
				break;
			case 5:
				MapTaxiCallActivity.getOrderNumView(activity).setVisibility(View.VISIBLE);
				MapTaxiCallActivity.getOrderNumView(activity).setImageResource(
						R.drawable.icon_main_remove5);
				break;
			// Counts above 5 show the icon_main_remove2 image.
			default:
				MapTaxiCallActivity.getOrderNumView(activity).setVisibility(View.VISIBLE);
				MapTaxiCallActivity.getOrderNumView(activity).setImageResource(
						R.drawable.icon_main_remove2);
			}
		}
	}

}
