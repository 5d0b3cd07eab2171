/*
 * Map listener for the address picker that refreshes the address whenever an animation or a pan
 * finishes. POI clicks and map snapshots are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.galbetra.doudoutaxi_passenger.activity.ChooseAddrOnMapActivity;

public final class ChooseMapViewListener implements MKMapViewListener
{
	final ChooseAddrOnMapActivity activity;

	public ChooseMapViewListener(ChooseAddrOnMapActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClickMapPoi(MapPoi poi)
	{

	}

	@Override
	public final void onGetCurrentMap(Bitmap bitmap)
	{

	}

	@Override
	public final void onMapAnimationFinish()
	{
		// 刷新地址
		ChooseAddrOnMapActivity.refreshAddress(activity);
	}

	@Override
	public final void onMapMoveFinish()
	{
		// 刷新地址
		ChooseAddrOnMapActivity.refreshAddress(activity);
	}
}
