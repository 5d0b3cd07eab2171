/*
 * Runs a city-limited POI search each time the address box text changes. It first hides and
 * empties the suggestion list so that old results are never shown. On every edit it re-initialises
 * the activity's shared search object with a new PoiSearchListener, and that listener later
 * refills the same POI list and adapter this watcher clears.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galbetra.doudoutaxi_passenger.activity.OrderInputActivity;

/**
 * 地址输入变化时发起POI搜索的TextWatcher
 *
 */
public final class AddressTextWatcher implements TextWatcher {

	final OrderInputActivity inputActivity;

	public AddressTextWatcher(OrderInputActivity inputActivity) {
		this.inputActivity = inputActivity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// 首先清空当前屏幕上的列表框
		OrderInputActivity.getSuggestList(inputActivity).setVisibility(View.GONE);
		// The list is cleared first and the adapter is notified afterwards, so the adapter redraws
		// from data that is already empty.
		OrderInputActivity.getPoiList(inputActivity).clear();
		OrderInputActivity.getSuggestAdapter(inputActivity).notifyDataSetChanged();
		// 开始地址搜索相关操作
		// 首先判断搜索框中的字符串数是否大于零，否则进行列表框的隐藏
		if (OrderInputActivity.getAddressInput(inputActivity).getText().toString().length() > 0) {
			String keyWord = OrderInputActivity.getAddressInput(inputActivity).getText()
					.toString();
			// 执行搜索操作。
			if (keyWord != null && keyWord.length() > 0) {
				// 初始化一个搜索操作对象
				inputActivity.search.init(OrderInputActivity.getMapManager(inputActivity), new PoiSearchListener(inputActivity));
				// The search is limited to the city name the activity holds, so the same keyword
				// can give different results in different cities.
				inputActivity.search.poiSearchInCity(OrderInputActivity.getCityName(inputActivity),
						OrderInputActivity.getAddressInput(inputActivity).getText()
								.toString());
			}

		} else {
			// 没有输入字符串则隐藏地址列表
			OrderInputActivity.getSuggestList(inputActivity)
					.setVisibility(View.GONE);
		}
	}
}
