/*
 * Holds app-wide state as a process singleton that onCreate sets: the Baidu map manager, the
 * location client and its last fix, login, driver and order data, and the chosen server address.
 * onCreate initialises the map manager, creates the location client with an AppLocationListener
 * and starts locating, then registers a TaxiStateReceiver for two broadcast actions. Static
 * setters that take an instance let code outside the class write the location fields. logout
 * clears the login and then the driver and taxi state.
 */
package com.galbetra.doudoutaxi_passenger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKOfflineMap;
import com.galbetra.androidapi.GalbetraBaseApplication;
import com.galbetra.doudoutaxi_passenger.model.DriverInfo;
import com.galbetra.doudoutaxi_passenger.model.LoginInfo;
import com.galbetra.doudoutaxi_passenger.model.OrderInfo;
import com.galbetra.doudoutaxi_passenger.model.OrdesList;
import com.galbetra.doudoutaxi_passenger.service.GetTaxiPosService;

import unnamed.AppLocationListener;
import unnamed.PrefsHelper;
import unnamed.TaxiStateReceiver;

/**
 * 全局调用入口：BMapManager初始化、 获取当前地理坐标和位置
 */
public class MyApplication extends GalbetraBaseApplication {

	private Context					context				= null;
	/**
	 * Assigned in onCreate, so getInstance returns null before the application has been created.
	 */
	private static MyApplication	instance;
	BMapManager						mapManager			= null;
	/**
	 * Starts true and is cleared by skipInputIpAddress or setIpAddress, so needInputIpAddress()
	 * returns false after either one.
	 */
	private boolean					needInputIpAddress	= true;
	/**
	 * Latitude and longitude stay 0.0 until a setter writes them; BaseMapActivity skips centring
	 * the map while latitude is 0.
	 */
	private double					latitude			= 0.0;
	private double					longitude			= 0.0;
	private String					address;
	private LocationClient			locationClient		= null;
	private MKOfflineMap			offlineMap			= null;
	public boolean					askedIfTakeTaxi		= false;
	private int						callCost;
	private String					userName;
	private OrdesList				ordersList;
	public int						orderState;
	private int						orderId;
	public double[]					lastLocation;						// 地图选址页面上次选的位置
	private LoginInfo				loginInfo;
	private DriverInfo				driverInfo;
	/**
	 * The array reference is stored as given by setTaxiPos and set to null by clearDriverAndTaxi.
	 */
	private double[]				taxiPos;
	private String					ipAddress;
	private String					currentCity;

	public static Context getContext(MyApplication application) {
		return application.context;
	}

	public static void setLatitude(MyApplication application, double latitude) {
		application.latitude = latitude;
	}

	public static void setLongitude(MyApplication application, double longitude) {
		application.longitude = longitude;
	}

	public static LocationClient getLocationClient(MyApplication application) {
		return application.locationClient;
	}

	public static void setAddress(MyApplication application, String address) {
		application.address = address;
	}

	public final boolean needInputIpAddress() {
		return needInputIpAddress;
	}

	public final void skipInputIpAddress() {
		needInputIpAddress = false;
	}

	public final String getCurrentCity() {
		return currentCity;
	}

	public final void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
		// Storing an address also clears the prompt flag, so a later needInputIpAddress() returns
		// false.
		needInputIpAddress = false;
	}

	// 服务器地址：启动时输入的地址，未输入（跳过）时用内置地址
	public final String getIpAddress(String builtInAddress) {
		return ipAddress != null ? ipAddress : builtInAddress;
	}

	public final MKOfflineMap getOfflineMap() {
		return offlineMap;
	}

	public final int getCallCost() {
		return callCost;
	}

	public final void setCallCost(int callCost) {
		this.callCost = callCost;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final OrdesList getOrdersList() {
		return ordersList;
	}

	public final void setOrdersList(OrdesList ordersList) {
		this.ordersList = ordersList;
	}

	public final void setTaxiPos(double[] array) {
		this.taxiPos = array;
	}

	public final double[] getTaxiPos() {
		return taxiPos;
	}

	public final int getOrderId() {
		return orderId;
	}

	public final void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public final LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public final void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
		// A null argument clears only loginInfo and leaves driverInfo and orderId as they were, so
		// logout calls clearDriverAndTaxi as well. A non-null login copies the driver and order id
		// only when present, so a login without a driver keeps the earlier driverInfo.
		if (this.loginInfo != null)
		{
			if (this.loginInfo.driverInfo != null)
				driverInfo = this.loginInfo.driverInfo;
			if (this.loginInfo.orderInfo != null)
				this.orderId = this.loginInfo.orderInfo.orderId;
		}
	}

	public final void setDriverInfo(DriverInfo info) {
		driverInfo = info;
	}

	public final DriverInfo getDriverInfo() {
		return driverInfo;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the map and location setup, so objects created below can already reach the
		// singleton through getInstance.
		instance = this;
		context = MyApplication.this;
		mapManager = new BMapManager(context);
		// ChooseAddrOnMapActivity fetches this through getMapManager and creates its own manager
		// only when this field is null.
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(new AppLocationListener(this));

		// Called after the listener is registered, so the first fix is delivered to
		// AppLocationListener.
		startLocation();
		// 启动广播的receiver
		TaxiStateReceiver receiver = new TaxiStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ask_if_take_taxi");
		filter.addAction("callresult_hastaxi");
		registerReceiver(receiver, filter);
	}

	public final void saveLocation(BDLocation location) {
		// Coordinates are stored as decimal text, for example 30.5 becomes "30.5", because
		// PrefsHelper.putString takes strings.
		PrefsHelper.putString(context, "location_lat", Double.toString(location.getLatitude()));
		PrefsHelper.putString(context, "location_lon", Double.toString(location.getLongitude()));
	}

	public final BMapManager getMapManager() {
		return mapManager;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final String getAddress() {
		return address;
	}

	public final void startLocation() {
		// Stopping an active client first means each call applies fresh options and starts a new
		// request, so pressing the relocate button restarts locating.
		if (locationClient.isStarted())
			locationClient.stop();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// "all" asks the location service for address details, and "bd09ll" selects Baidu's
		// latitude and longitude coordinate type.
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public final void stopLocation() {
		if (locationClient.isStarted())
			locationClient.stop();
	}

	public final void clearDriverAndTaxi() {
		driverInfo = null;
		taxiPos = null;
		// A static flag on OrderInfo, so it is reset for every holder of that class and not only
		// for this instance.
		OrderInfo.isHasTaxiRespone = false;
	}

	public final void logout() {
		setLoginInfo(null);
		clearDriverAndTaxi();
	}

	public final void setOrderState(int state) {
		orderState = state;
	}

	public final int getOrderState() {
		return orderState;
	}

	public final void stopTaxiService(Context context) {
		stopService(new Intent(context, GetTaxiPosService.class));
		// Goes through the singleton, which is this same object once onCreate has run.
		getInstance().stopLocation();
	}

	public final void setLastLocation(double lat, double lon) {
		// Each call makes a new two-element {lat, lon} array, so arrays read earlier are not
		// changed.
		lastLocation = new double[] { lat, lon };
	}
}
