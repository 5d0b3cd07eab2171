/*
 * Reacts to the action_location broadcast for the map address picker. While shouldCenter is set, a
 * fix moves the map to the located point and refreshes the address. Every matching broadcast
 * redraws the map.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbetra.doudoutaxi_passenger.activity.ChooseAddrOnMapActivity;

public final class ChooseLocationReceiver extends BroadcastReceiver
{

	final ChooseAddrOnMapActivity activity;

	public ChooseLocationReceiver(ChooseAddrOnMapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if ("action_location".equals(intent.getAction()))
		{
			// 定位完成后移动地图中心点
			if (activity.shouldCenter)
			{
				activity.mapController.animateTo(ChooseAddrOnMapActivity.toGeoPoint(activity.locationData.latitude,
						activity.locationData.longitude));
				// Clearing the flag means later fixes only redraw and do not move the map again.
				activity.shouldCenter = false;
				// 刷新地址
				ChooseAddrOnMapActivity.refreshAddress(activity);
			}
			activity.mapView.refresh();
		}
	}
}
