/*
 * Receives Baidu map search callbacks for ChooseAddrOnMapActivity and acts only on
 * reverse-geocoded address results. A nonzero error code is shown as a toast. Otherwise the
 * result's address components go to the activity's showAddress. The other search callbacks are
 * empty overrides that MKSearchListener requires, so bus-line, route, POI and suggestion results
 * are dropped.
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
import com.galbetra.doudoutaxi_passenger.activity.ChooseAddrOnMapActivity;

public final class AddrSearchListener implements MKSearchListener {
	final ChooseAddrOnMapActivity	activity;
	
	public AddrSearchListener (final ChooseAddrOnMapActivity act) {
		activity = act;
	}

	@Override
	public final void onGetAddrResult (final MKAddrInfo res, final int error) {
		// Zero means success. Any other code is shown raw in the toast, so error 100 appears as
		// "baidu_errcode：100", and res is not read.
		if (error != 0) {
			ToastUtil.showToast (ChooseAddrOnMapActivity.getContext (activity), String.format ("baidu_errcode：%d", error));
		} else {
			ChooseAddrOnMapActivity.showAddress (activity, res.addressComponents);
		}
	}

	/**
	 * Left empty: results of these searches are not acted on.
	 */
	@Override
	public final void onGetBusDetailResult (final MKBusLineResult arg0, final int arg1) {}

	@Override
	public final void onGetDrivingRouteResult (final MKDrivingRouteResult arg0, final int arg1) {}

	@Override
	public final void onGetPoiDetailSearchResult (final int arg0, final int arg1) {}

	@Override
	public final void onGetPoiResult (final MKPoiResult arg0, final int arg1, final int arg2) {}

	@Override
	public final void onGetSuggestionResult (final MKSuggestionResult arg0, final int arg1) {}

	@Override
	public final void onGetTransitRouteResult (final MKTransitRouteResult arg0, final int arg1) {}

	@Override
	public final void onGetWalkingRouteResult (final MKWalkingRouteResult arg0, final int arg1) {}
}
