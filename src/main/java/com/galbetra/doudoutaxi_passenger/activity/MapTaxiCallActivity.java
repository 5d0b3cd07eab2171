/*
 * Main screen for calling a taxi. The address of the map center is reverse-geocoded into the
 * address label. Buttons start an immediate call with that address and coordinates, a reservation,
 * the current order's car details, the order history, or the menu. Map and search listeners and a
 * MapTaxiCallReceiver for location, order and history broadcasts are attached in initData. The
 * static accessors at the bottom read and write callState, the history list, the pending count and
 * the notice views from outside the instance.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKSearch;
import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.model.HistoryOrde;

import java.util.ArrayList;
import java.util.List;

import unnamed.MapSearchListener;
import unnamed.MapTaxiCallReceiver;
import unnamed.MapTaxiCallTask;
import unnamed.MapTaxiCallViewListener;

/**
 * 地图叫车主页面：显示地图中心的地址，由此立即叫车、预约叫车、查看当前订单和历史订单
 */
public class MapTaxiCallActivity extends BaseMapActivity {

	private TextView			addressText;
	private ImageView			orderNumView;		// 待完成预约订单数的角标
	private View				orderNoticeLayout;	// 当前订单的提示条
	/**
	 * Created and initialized in initData before the first reverseGeocodeCenter call, which
	 * dereferences it.
	 */
	private MKSearch			geocoder;
	private MapTaxiCallReceiver	receiver;
	private int					callState;			// 1 实时叫车 2 预约
	private int					pendingReservationCount;		// 待完成的预约订单数
	/**
	 * Starts empty and is handed out by reference through getHistoryOrders.
	 */
	private List<HistoryOrde>	historyOrders	= new ArrayList<HistoryOrde>();

	public boolean locateEnabled = true;

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_map_taxi_call);
		// The title shows the current city when one is known, otherwise the app name.
		if (MyApplication.getInstance().getCurrentCity() != null)
			setTitleBar(-1, MyApplication.getInstance().getCurrentCity(), R.drawable.btn_bar);
		else
			setTitleBar(-1, getString(R.string.app_name), R.drawable.btn_bar);
		setTitles(-1, R.string.more);
		setClickListeners(R.id.btn_call_taxi, R.id.btn_book_taxi, R.id.layout_order_notice, R.id.img_order_num);
		addressText = (TextView) findViewById(R.id.textview_address);
		orderNumView = (ImageView) findViewById(R.id.img_order_num);
		orderNoticeLayout = findViewById(R.id.layout_order_notice);
		// super.initView 在 setContentView 之后查找 R.id.mapview
		super.initView();
	}

	@Override
	protected final void initData() {
		backExitEnabled = true;
		// callState is seeded from the application-wide order state; refreshOrderStatus then
		// decides the notice bar from it.
		callState = MyApplication.getInstance().getOrderState();
		// mapView is the field filled by the superclass initView.
		mapView.regMapViewListener(MyApplication.getInstance().getMapManager(), new MapTaxiCallViewListener(this));

		// 地图中心反查地址
		geocoder = new MKSearch();
		// Results of reverse lookups arrive through this MapSearchListener, not as return values.
		geocoder.init(MyApplication.getInstance().getMapManager(), new MapSearchListener(this));

		// 先由父类登记MapLocationReceiver，定位数据更新后本页的receiver再居中
		super.initData();
		receiver = new MapTaxiCallReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_location");
		filter.addAction("server_cancel_order");
		filter.addAction("callresult_hastaxi");
		filter.addAction("action_order_type");
		filter.addAction("intent_historyOrde");
		registerReceiver(receiver, filter);
		// First lookup for the starting center, so the label is filled before the map is moved.
		reverseGeocodeCenter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the notice bar follows whatever driver info is
		// set by then.
		refreshOrderStatus(this);
		// 已登录时取第一页历史订单，收到后统计待完成的预约
		if (MyApplication.getInstance().getLoginInfo() != null)
			new MapTaxiCallTask(this, context).execute(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_call_taxi:// 立即叫车
			// Index 0 is sent as latitude and index 1 as longitude. The address is the label's
			// current text, which is only as fresh as the last completed lookup.
			double[] center = toLatLngArray(mapView.getMapCenter());
			Intent intent = new Intent(context, TaxiCallRequestActivity.class);
			intent.putExtra("intent_addr", addressText.getText().toString());
			intent.putExtra("intent_lat", center[0]);
			intent.putExtra("intent_lon", center[1]);
			startActivity(intent);
			break;
		case R.id.btn_book_taxi:// 预约叫车
			// Reservations and the history list both require checkLogin to pass.
			if (checkLogin())
				startActivity(new Intent(context, OrderActivity.class));
			break;
		case R.id.layout_order_notice:// 当前订单的车辆信息
			// Without driver info the tap does nothing.
			if (MyApplication.getInstance().getDriverInfo() != null)
				startActivity(new Intent(context, OrderResultTaxiInfoActivity.class));
			break;
		case R.id.img_order_num:// 历史订单
			if (checkLogin())
				startActivity(new Intent(context, HistoryOrdeActivity.class));
			break;
		case R.id.btn_title_right:
			startActivity(new Intent(context, MainActivity.class));
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	protected final void release() {
		unregisterReceiver(receiver);
		// Own receiver first, then the superclass's release.
		super.release();
	}

	public static void reverseGeocodeCenter(MapTaxiCallActivity activity) {
		// Asynchronous; the answer comes back through the MapSearchListener set in initData.
		activity.geocoder.reverseGeocode(activity.mapView.getMapCenter());
	}

	public static void showAddress(MapTaxiCallActivity activity, MKGeocoderAddressComponent address) {
		// Parts are joined with no separator, e.g. city "X市", district "Y区", street "Z路" and
		// number "5号" give "X市Y区Z路5号".
		activity.addressText.setText(address.city + address.district + address.street + address.streetNumber);
	}

	public static void setCallState(MapTaxiCallActivity activity, int callState) {
		activity.callState = callState;
	}

	public static int getCallState(MapTaxiCallActivity activity) {
		return activity.callState;
	}

	/**
	 * 叫车有司机接单时（实时或预约）显示提示条
	 */
	public static void refreshOrderStatus(MapTaxiCallActivity activity) {
		// Shown only when both conditions hold, e.g. callState 2 with no driver info yet hides the
		// bar, and any other callState hides it too.
		boolean inCall = (activity.callState == 1 || activity.callState == 2)
				&& MyApplication.getInstance().getDriverInfo() != null;
		activity.orderNoticeLayout.setVisibility(inCall ? View.VISIBLE : View.GONE);
	}

	public static List<HistoryOrde> getHistoryOrders(MapTaxiCallActivity activity) {
		// Returns the live list, so changes by callers change the activity's own list.
		return activity.historyOrders;
	}

	public static void setPendingReservationCount(MapTaxiCallActivity activity, int pendingReservationCount) {
		activity.pendingReservationCount = pendingReservationCount;
	}

	public static int getPendingReservationCount(MapTaxiCallActivity activity) {
		return activity.pendingReservationCount;
	}

	public static ImageView getOrderNumView(MapTaxiCallActivity activity) {
		return activity.orderNumView;
	}

	public static View getOrderNoticeLayout(MapTaxiCallActivity activity) {
		return activity.orderNoticeLayout;
	}
}
