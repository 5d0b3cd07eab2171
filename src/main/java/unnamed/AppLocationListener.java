/*
 * Handles one location fix by copying latitude and longitude into the application, saving the fix,
 * and publishing the district cut from its address string. It then broadcasts action_location and
 * stops the location client, so the first usable fix ends the request.
 */
package unnamed;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.galbetra.doudoutaxi_passenger.MyApplication;

public final class AppLocationListener implements BDLocationListener
{

	final MyApplication app;
	public AppLocationListener(MyApplication application)
	{
		app = application;
	}

	@Override
	public final void onReceiveLocation(BDLocation location)
	{
		// A null fix is skipped and the client is left running.
		if (location != null)
		{
			MyApplication.setLatitude(app, location.getLatitude());
			MyApplication.setLongitude(app, location.getLongitude());
			app.saveLocation(location);
			// 提取街道区域信息
			String address = location.getAddrStr();
			String district = AddressUtil.extractDistrict(address, "区");
			// 发广播
			MyApplication.setAddress(app, district);
			MyApplication.getContext(app).sendBroadcast(new Intent("action_location"));
			MyApplication.getLocationClient(app).stop();
		}
	}

	@Override
	public final void onReceivePoi(BDLocation location)
	{

	}

}
