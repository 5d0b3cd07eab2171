/*
 * Asks MapTaxiCallActivity to reverse-geocode the map centre each time the map finishes moving or
 * animating, so the shown address follows the centre; map POI clicks and map snapshots are
 * ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.galbetra.doudoutaxi_passenger.activity.MapTaxiCallActivity;

public final class MapTaxiCallViewListener implements MKMapViewListener {

	final MapTaxiCallActivity activity;

	public MapTaxiCallViewListener(MapTaxiCallActivity mapTaxiCallActivity) {
		this.activity = mapTaxiCallActivity;
	}

	@Override
	public void onClickMapPoi(MapPoi mapPoiInfo) {
	}

	@Override
	public void onGetCurrentMap(Bitmap b) {
	}

	@Override
	public void onMapAnimationFinish() {
		MapTaxiCallActivity.reverseGeocodeCenter(activity);
	}

	@Override
	public void onMapMoveFinish() {
		MapTaxiCallActivity.reverseGeocodeCenter(activity);
	}
}
