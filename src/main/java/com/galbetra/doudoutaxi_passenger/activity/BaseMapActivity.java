/*
 * Base for map pages. initView binds the MapView and its controller. initData sets zoom 16, builds
 * a location overlay from the application's last coordinates, centres the map when a latitude is
 * known and registers a MapLocationReceiver for "action_location". release destroys the map view
 * and unregisters that receiver. Static helpers convert between degrees and the integer E6 form
 * that GeoPoint uses.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.IntentFilter;
import android.view.View;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;

import unnamed.MapLocationCallback;
import unnamed.MapLocationReceiver;

/**
 * 基础地图页面：设置缩放级别、定位图层和地图中心
 */
public class BaseMapActivity extends BaseActivity {

	protected MyLocationOverlay	locationOverlay	= null;
	public MapView				mapView;
	public MapController		mapController;
	public LocationData			locationData	= null;
	public boolean				centredOnLocation	= true;

	@Override
    protected void initView() {
		// Subclasses must call setContentView with a layout containing R.id.mapview before calling
		// this, as ChooseAddrOnMapActivity does.
		mapView = (MapView) findViewById(R.id.mapview);
		mapController = mapView.getController();
		setClickListeners(R.id.btn_location, R.id.btn_zoomin, R.id.btn_zoomout);
	}

	@Override
    protected void initData() {
		mapController.setZoom(16.0F);// 设置缩放级别
		locationData = new LocationData();// 设置定位数据
		locationOverlay = new MyLocationOverlay(mapView);// 创建定位图层
		// Needs locationData and locationOverlay to exist, which is why both are created on the
		// two lines above.
		updateLocationData();
		mapView.getOverlays().add(locationOverlay);// 添加定位图层到mapview中
		// A latitude of 0 means no fix has arrived yet, so the map keeps its default centre.
		if (locationData.latitude != 0)
			mapController.setCenter(toGeoPoint(locationData.latitude, locationData.longitude));
		mapView.refresh();// 刷新自定义图层

		locationReceiver = new MapLocationReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_location");
		registerReceiver(locationReceiver, intentFilter);
	}

	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_location:// 回到当前位置
			MyApplication.getInstance().startLocation();
			// After a manual re-locate, centredOnLocation is false.
			centredOnLocation = false;
			break;
		case R.id.btn_zoomin:// 扩大
			mapController.zoomIn();
			break;
		case R.id.btn_zoomout:// 缩小
			mapController.zoomOut();
			break;
		default:
			super.onClick(v);
		}
	}

	public static GeoPoint toGeoPoint(double dLat, double dLng) {
		// Multiplies by one million and truncates toward zero, for example 30.1234567 becomes
		// 30123456.
		int iLat = (int) (dLat * 1E6);
		int iLng = (int) (dLng * 1E6);
		return new GeoPoint(iLat, iLng);
	}

	public static double[] toLatLngArray(GeoPoint mapCenter) {
		// Divides by one million, so 30123456 gives 30.123456; digits past the sixth decimal place
		// are lost on a round trip.
		return new double[] { mapCenter.getLatitudeE6() / 1E6, mapCenter.getLongitudeE6() / 1E6 };
	}

	public static void refreshLocation(BaseMapActivity baseMapActivity) {
		baseMapActivity.updateLocationData();
	}

	// 用当前定位坐标更新定位图层
	private void updateLocationData() {
		double latitude = MyApplication.getInstance().getLatitude();
		double longitude = MyApplication.getInstance().getLongitude();
		locationData.latitude = latitude;
		locationData.longitude = longitude;
		locationOverlay.setData(locationData);
	}

	@Override
    protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
    protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
    protected void release() {
		// Unregisters the receiver that initData registered, so release must only follow a
		// completed initData.
		mapView.destroy();
		unregisterReceiver(locationReceiver);
	}

	/**
	 * Subclasses assign this; ChooseAddrOnMapActivity sets it to itself.
	 */
	MapLocationCallback		locationCallback;
	MapLocationReceiver	locationReceiver;
}
