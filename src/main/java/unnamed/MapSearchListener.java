/*
 * Receives Baidu map search callbacks for the taxi-call map and acts only on reverse-geocoding
 * results, passing the address components of a successful lookup to
 * MapTaxiCallActivity.showAddress. The walking, transit, driving, suggestion, POI and bus-line
 * callbacks exist to satisfy the interface and do nothing.
 */
package unnamed;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.galbetra.doudoutaxi_passenger.activity.MapTaxiCallActivity;

/**
 * 解析地址回掉
 */
public final class MapSearchListener implements MKSearchListener {

	final MapTaxiCallActivity activity;

	public MapSearchListener(MapTaxiCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		// A nonzero error code is shown as a toast instead of an address, for example error 100
		// reads baidu_errcode：100.
		if (error != 0) {
			ToastUtil.showToast(MapTaxiCallActivity.getContext(activity), String.format("baidu_errcode：%d", error));
			return;
		}
		MapTaxiCallActivity.showAddress(activity, res.addressComponents);
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {

	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error) {

	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {

	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {

	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {

	}
}
