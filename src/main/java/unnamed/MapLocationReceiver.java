package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbetra.doudoutaxi_passenger.activity.BaseMapActivity;

public final class MapLocationReceiver extends BroadcastReceiver
{

	final BaseMapActivity activity;
	public MapLocationReceiver(BaseMapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if ("action_location".equals(intent.getAction()))
		{
			// 刷新地图
			BaseMapActivity.refreshLocation(activity);
			activity.mapView.refresh();
			// Animates to the location only while centredOnLocation is false. After that it stays
			// true, and later fixes only refresh the map.
			if (!activity.centredOnLocation)
			{
				activity.mapController.animateTo(BaseMapActivity.toGeoPoint(activity.locationData.latitude,
						activity.locationData.longitude));
				activity.centredOnLocation = true;
			}
		}
	}
}
