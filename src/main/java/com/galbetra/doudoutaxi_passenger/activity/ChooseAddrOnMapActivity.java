/*
 * Lets the user pick an address by panning the map. The map centre is reverse-geocoded with
 * MKSearch and AddrSearchListener, and showAddress displays the result. Tapping the address
 * broadcasts "Choosed_Addr" with the address and the start-or-end tag, then closes the page.
 * initView inflates its views before super.initView binds the map. initData starts the first
 * lookup, then calls super.initData, then registers its own location receiver.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKSearch;
import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;

import unnamed.AddrSearchListener;
import unnamed.ChooseLocationReceiver;
import unnamed.ChooseMapViewListener;
import unnamed.MapLocationCallback;

/**
 * 选择地址（在地图上选址）
 */
public class ChooseAddrOnMapActivity extends BaseMapActivity implements MapLocationCallback {

	private BMapManager		mapManager;
	private TextView		popAddressView;
	private TextView		popAddressText;
	private LinearLayout	popAddressLayout;
	private LinearLayout	pointLayout;
	private ProgressBar		streetProgress;
	private double[]		selectedLatLng;
	private String			selectedAddress;
	private MKSearch		geocoder;
	private AddrSearchListener	geocodeListener;
	private ProgressBar		popProgress;
	private ChooseLocationReceiver	chooseLocationReceiver;

	View					popView;

	/**
	 * Read from the "send_tag_start_or_end" extra, defaulting to 0, and echoed back in the result
	 * broadcast; the value 1 also stores the picked point as lastLocation.
	 */
	int startOrEnd = 0; // 起始或结束位置标记
	public boolean shouldCenter=true;

	public static Context getContext(ChooseAddrOnMapActivity chooseAddrOnMapActivity) {
		return chooseAddrOnMapActivity.context;
	}

	@Override
    protected final void initView() {
		// 初始化百度地图manager
		mapManager = MyApplication.getInstance().getMapManager();
		// Falls back to a locally initialised manager when the application has none.
		if (mapManager == null) {
			mapManager = new BMapManager(context);
			mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}
		setContentView(R.layout.activity_choose_addr_on_map);
		setTitleBar(R.drawable.btn_back, getString(R.string.order_choseadd_onmap), -1);
		setClickListeners(R.id.more, R.id.chose_textview_pop);
		setTitles(-1, -1);
		pointLayout = (LinearLayout) findViewById(R.id.ll_choseMap_point);
		streetProgress = (ProgressBar) findViewById(R.id.chose_progress_street);
		popAddressView = (TextView) findViewById(R.id.chose_textview_pop);
		// Inflated with no parent, so the popup view is not attached to the page here.
		popView = LayoutInflater.from(this).inflate(R.layout.pop_address, null);
		popProgress = (ProgressBar) popView.findViewById(R.id.progressBar_pop);
		popAddressText = (TextView) popView.findViewById(R.id.tv_address_pop);
		popAddressLayout = (LinearLayout) popView.findViewById(R.id.llout_addView_tap);
		// Called after setContentView, because the base class looks up R.id.mapview in this
		// layout.
		super.initView();
	}

	@Override
    protected final void initData() {
		startOrEnd = getIntent().getIntExtra("send_tag_start_or_end", 0);

		mapView.regMapViewListener(mapManager, new ChooseMapViewListener(this));

		locationCallback = this;

		// 地理中心搜索
		geocoder = new MKSearch();
		geocodeListener = new AddrSearchListener(this);
		geocoder.init(mapManager, geocodeListener);
		// mapView already exists from initView, so the map centre can be looked up before the base
		// initData runs.
		requestAddress();

		// 先由父类登记MapLocationReceiver，定位数据更新后本页的receiver再居中
		super.initData();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_location");
		chooseLocationReceiver = new ChooseLocationReceiver(this);
		registerReceiver(chooseLocationReceiver, intentFilter);
	}

	public static void showAddress(ChooseAddrOnMapActivity chooseAddrOnMapActivity, MKGeocoderAddressComponent mkGeocoderAddressComponent) {
		// 请求完成，隐藏ProgressBar，显示地址
		chooseAddrOnMapActivity.streetProgress.setVisibility(View.GONE);
		chooseAddrOnMapActivity.popAddressView.setVisibility(View.VISIBLE);
		// 弹出框上的地址
		String popAddress = mkGeocoderAddressComponent.city + mkGeocoderAddressComponent.district
				+ mkGeocoderAddressComponent.street + mkGeocoderAddressComponent.streetNumber;
		chooseAddrOnMapActivity.popAddressView.setText(popAddress);
	}

	@Override
	public void onDestroy() {
		// Unregisters only this page's receiver; the base receiver is unregistered in release.
		unregisterReceiver(chooseLocationReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.more:// 返回
			finish();
			break;
		case R.id.chose_textview_pop:// 弹出框
			// The centre is converted to degrees, for example 30123456 E6 becomes 30.123456.
			selectedLatLng = toLatLngArray(mapView.getMapCenter());// 获取中心点地理坐标
			selectedAddress = popAddressView.getText().toString();// 获取选中地址
			Intent intent = new Intent();
			intent.putExtra("return_tag_start_or_end", startOrEnd);
			intent.putExtra("address", selectedAddress);
			if (startOrEnd == 1)
				MyApplication.getInstance().setLastLocation(selectedLatLng[0], selectedLatLng[1]);
			intent.setAction("Choosed_Addr");// 设置ACTION
			// The broadcast carries only the tag and the address text; coordinates reach other
			// code only through setLastLocation, when the tag is 1.
			sendBroadcast(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Together with initData, the first showing of the page issues two address lookups.
		requestAddress();
	}

	public static void refreshAddress(ChooseAddrOnMapActivity chooseAddrOnMapActivity) {
		chooseAddrOnMapActivity.requestAddress();
	}

	private void requestAddress() {
		// The progress bar shows and the address hides until showAddress reverses both.
		streetProgress.setVisibility(View.VISIBLE);
		popAddressView.setVisibility(View.GONE);
		geocoder.reverseGeocode(mapView.getMapCenter());// 取中心点坐标反查地址
	}
}
