/*
 * Receives map search callbacks; only the POI result callback has a body. A successful result
 * shows the suggestion list and replaces the activity's shared POI list with the returned POIs
 * that have coordinates, then refreshes the adapter. The not-found code and any other failure show
 * a long toast instead. AddressTextWatcher creates a new instance for each search.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.OrderInputActivity;

import java.util.ArrayList;

/**
 * 将搜索到的信息通过列表框的形式显示
 * 
 * 返回搜索或者POI检索结果
 * 
 */
public final class PoiSearchListener implements MKSearchListener {

	final OrderInputActivity inputActivity;

	public PoiSearchListener(OrderInputActivity inputActivity) {
		this.inputActivity = inputActivity;
	}

	/**
	 * 当获取到坐标对应的位置信息的时候的回调函数
	 * 
	 * @param info
	 *            返回的位置的相关信息
	 * @param error
	 *            返回结果状态，参考返回码
	 */
	@Override
	public final void onGetAddrResult(MKAddrInfo info, int error) {
	}

	/**
	 * 获取公交详情时的回调函数
	 * 
	 * @param result
	 *            返回的公交的相关的详细信息
	 * @param error
	 *            返回结果状态，参考返回码
	 */
	@Override
	public final void onGetBusDetailResult(MKBusLineResult result, int error) {

	}

	@Override
	public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
	}

	/**
	 * POI详情搜索的回调
	 */
	@Override
	public final void onGetPoiDetailSearchResult(int type, int error) {
	}

	/**
	 * 获取poi结果的回调函数
	 * 
	 * @param res
	 *            获取的poi结果
	 * @param type
	 *            获取结果的类型
	 * @param error
	 *            返回的错误码
	 */
	@Override
	public final void onGetPoiResult(MKPoiResult res, int type, int error) {
		// 100表示未找到结果
		if (error == 100) {
			Toast.makeText(OrderInputActivity.getContext(inputActivity), R.string.search_not_result,
					Toast.LENGTH_LONG).show();
			return;
		} else if (error == 0 && res != null) {
			// Visibility is set before the empty check, so a successful result with no POIs still
			// leaves the list visible.
			OrderInputActivity.getSuggestList(inputActivity).setVisibility(View.VISIBLE);
			ArrayList<MKPoiInfo> lsPois = res.getAllPoi();
			if (lsPois == null || lsPois.size() <= 0) {
				return;
			} else {
				// The list is cleared again here, so this callback's POIs replace whatever the
				// list holds, even if entries were added after the watcher last cleared it.
				OrderInputActivity.getPoiList(inputActivity).clear();
				OrderInputActivity.getSuggestAdapter(inputActivity).notifyDataSetChanged();
				// 将有坐标的地址加入列表，并打印输出到控制台
				for (MKPoiInfo k : lsPois) {
					// 下面获取后的坐标用来加载结果
					GeoPoint geoPoint = k.pt;
					// POIs without a point are skipped because PoiItemClickListener reads pt from
					// the chosen entry to get coordinates.
					if (geoPoint != null) {
						OrderInputActivity.getPoiList(inputActivity).add(k);
						System.out.println(k.name);
					}
				}
				System.out.println("");
				OrderInputActivity.getSuggestAdapter(inputActivity).notifyDataSetChanged();
			}
		} else {
			// Any error code other than 0 and 100, or code 0 with a null result, ends up here.
			Toast.makeText(OrderInputActivity.getContext(inputActivity), R.string.search_error,
					Toast.LENGTH_LONG).show();

		}
	}

	@Override
	public final void onGetSuggestionResult(MKSuggestionResult result, int error) {
	}

	@Override
	public final void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
	}

	@Override
	public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
	}

}
