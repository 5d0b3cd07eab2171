/*
 * Shows the screen where the passenger waits for an assigned taxi. It reads the driver, the order
 * id and the stored taxi position from the MyApplication singleton, and it draws the taxi on a map
 * overlay. When a car number is known, it starts GetTaxiPosService for that car. TaxiOrderReceiver
 * is registered in initData and unregistered in release, and a TaxiCountdownTimer runs between
 * those two calls. initData uses the views bound in initView. The public static helpers give
 * classes outside the activity access to its private fields and its position refresh. Clicks lead
 * to cancelling the order, dialling the driver, or confirming boarding, which either runs
 * TaxiPickupTask or opens the evaluation screen.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.model.DriverInfo;
import com.galbetra.doudoutaxi_passenger.service.GetTaxiPosService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.TaxiCancelTask;
import unnamed.TaxiCountdownTimer;
import unnamed.TaxiOrderReceiver;
import unnamed.TaxiOverlay;
import unnamed.TaxiPickupTask;
import unnamed.ToastUtil;

//订单结果，显示等待出租车的界面
public class OrderResultTaxiInfoActivity extends BaseMapActivity {

	/* 司机信息 */
	private DriverInfo driverInfo;

	/* 订单信息 */
	int orderId;
	/**
	 * Receives a string-resource prefix plus the order id, and only when the id is positive.
	 */
	private TextView orderNumText;

	/* 地图相关 */
	private TaxiOverlay taxiOverlay;

	/* “已上车”按钮 */
	private Button alreadyOnCarButton;
	/**
	 * When true, confirming boarding goes straight to TaxiEvaluationActivity instead of running
	 * TaxiPickupTask. It is set by markAlreadyOnCar, or in initData when askedIfTakeTaxi is set.
	 */
	private boolean alreadyOnCar;

	/* 确认对话框  */
	private Dialog confirmDialog;
	/**
	 * A new dialog is built on every tap of the right title button. Its confirm button dismisses
	 * it before acting.
	 */
	private Dialog canceldlg;

	/* 司机取消订单*/
	private boolean driverCancelled;

	/* 倒计时时间 */
	private TextView countTimeText;
	/* 距离文本 */
	private TextView distanceText;
	/* 描述文本 */
	private TextView descriptionText;

	/* 是否需要把地图中心移到司机与乘客的中点 */
	boolean needsCenter = true;

	/* 车位置、上车与取消订单结果的广播接收器 */
	private TaxiOrderReceiver orderReceiver;

	/* 等车倒计时 */
	private TaxiCountdownTimer timer;

	@Override
	protected final void initData() {
		super.initData();
		//司机数据从singleton对象中获取
		driverInfo = MyApplication.getInstance().getDriverInfo();
		orderId = MyApplication.getInstance().getOrderId();

		// With no driver info, the driver views keep their layout text and no position service is
		// started. updateTaxiPosition then draws only a position that is already stored.
		if (driverInfo != null) {
			initDriverInfo();

		}

		// 地图界面乘客位置图标
		locationOverlay.setMarker(getResources().getDrawable(R.drawable.icon_map_man));

		// 地图界面出租车头像
		Drawable taxiHeadIcon = getResources().getDrawable(R.drawable.icon_poi_car);
		// The overlay is created and added before updateTaxiPosition runs, because that method clears
		// and refills it and then refreshes mapView.
		taxiOverlay = new TaxiOverlay(OrderResultTaxiInfoActivity.this, taxiHeadIcon, mapView);
		mapView.getOverlays().add(taxiOverlay);

		// 刷新车的位置
		updateTaxiPosition();

		// 注册各个广播接收器
		orderReceiver = new TaxiOrderReceiver(this);
		// Filter actions match only exact strings, so each one must equal the action its sender
		// broadcasts, or that event never reaches orderReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("gettaxiPos_OK");	//接收到service返回的车位置结果
		filter.addAction("ask_if_take_taxi");
		filter.addAction("getcar_ok");
		filter.addAction("getcar_fail");
		filter.addAction("user_cancel_order_ok");	//乘客取消订单成功的广播
		filter.addAction("user_cancel_order_fail");		//乘客取消订单失败的广播
		registerReceiver(orderReceiver, filter);

		Intent intent = getIntent();
		// Both extras default to 0 when absent. OrderResultWillPassTimeDialogActivity sends only
		// buildResult_currTime, so from there the difference is 0 minus the current time, which is
		// negative, and the fallback below is taken.
		long orderTimeMillis = intent.getLongExtra("order_count_time", 0);
		long openedTimeMillis = intent.getLongExtra("buildResult_currTime", 0);

		// 没有有效的倒计时时间时，用订单创建时间代替
		if ((orderTimeMillis - openedTimeMillis) < 0) {
			// Without login or order info, the negative difference goes to the timer unchanged.
			if(MyApplication.getInstance().getLoginInfo()!=null && MyApplication.getInstance().getLoginInfo().orderInfo!=null) {
				Time creatTime = MyApplication.getInstance().getLoginInfo().orderInfo.orderCreateTime;
				int orderYear = creatTime.year;
				int orderMonth = creatTime.month;
				int orderMonthDay = creatTime.monthDay;
				int orderHour = creatTime.hour;
				int orderMintues = creatTime.minute;
				// The fields are joined without zero padding. The default lenient parse still
				// reads one-digit values for MM, dd, HH and mm.
				String theOderCreateTime = orderYear + "-" + orderMonth + "-" + orderMonthDay + " " + orderHour + ":" + orderMintues;

				// No time zone is set, so the text is read as a time in the device's default zone.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date;
				// If parsing fails, orderTimeMillis keeps its old value and the difference stays
				// negative.
				try {
					date = dateFormat.parse(theOderCreateTime);
					orderTimeMillis = date.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		}
		// The timer receives a millisecond span: the order count time minus the time this screen
		// was built.
		timer = new TaxiCountdownTimer(this, orderTimeMillis - openedTimeMillis);
		timer.start();

		// A real order hides the description and the countdown and uses a different number label.
		// Other orders keep both and use the order_result_number label.
		boolean isFromRealOrder = intent.getBooleanExtra("flag_is_from_real", false);
		if (orderId > 0) {
			if (isFromRealOrder) {
				descriptionText.setVisibility(View.GONE);
				countTimeText.setVisibility(View.GONE);
				orderNumText.setText(getString(R.string.real_result_number) + orderId);
			} else {
				orderNumText.setText(getString(R.string.order_result_number) + orderId);
			}
		}

		// 司机是否已取消订单
		driverCancelled = MyApplication.getInstance().askedIfTakeTaxi;
		if (driverCancelled) {
			alreadyOnCar = true;
			alreadyOnCarButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_confirm));
		}
	}


	@Override
	protected final void initView() {
		// A BMapManager is created and initialised only when the application holds none. It is
		// kept in a local variable, not stored in the application.
		if(MyApplication.getInstance().getMapManager() == null) {
			// 初始化地图Manager
			BMapManager mMapManager = new BMapManager(context);
			mMapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}

		// The layout must be set before the findViewById lookups below, because they search this
		// content view.
		setContentView(R.layout.activity_order_result_taxi_info);	//设置内容
		super.initView();
		setTitleBar(R.drawable.btn_back, getResources().getString(R.string.order_waite_taxi), R.drawable.btn_bar_sure);
		// The right title button has the id btn_title_right, which onClick handles by opening the
		// cancel dialog.
		setTitles(-1, R.string.cancel_order);

		//按钮添加
		alreadyOnCarButton = (Button) findViewById(R.id.btn_alreadyOncar);
		countTimeText = (TextView) findViewById(R.id.tv_countTime);
		descriptionText = (TextView) findViewById(R.id.tv_string_description);
		distanceText = (TextView) findViewById(R.id.tv_distance);
		orderNumText = (TextView) findViewById(R.id.tv_orderNum);
		setClickListeners(R.id.btn_alreadyOncar, R.id.btn_connDriver, R.id.more,R.id.btn_title_left);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both buttons close the screen without cancelling the order.
			case R.id.more:
				finish();
				break;
			case R.id.btn_title_left:
				finish();
				break;
			//乘客取消订单
			case R.id.btn_title_right: // 取消按钮
				canceldlg = new Dialog(context, R.style.dialog_notitle);
				canceldlg.getWindow().setContentView(R.layout.cancel_order_dialog);
				Button connDriverButton = (Button) canceldlg.findViewById(R.id.btn_conn_driver_dialog);
				Button confirmButton = (Button) canceldlg.findViewById(R.id.btn_confirm_dialog);
				// Both dialog buttons report back to this onClick, which is why their ids appear
				// as cases in the switch.
				connDriverButton.setOnClickListener(this);
				confirmButton.setOnClickListener(this);
				canceldlg.show();
				break;
			case R.id.btn_connDriver:// 和司机联系的按钮
				// A missing driver gives null, and a blank number returns without dialling.
				// ACTION_DIAL opens the dialler with the number filled in; it does not place the
				// call.
				String phone = MyApplication.getInstance().getDriverInfo() == null ? null : String.valueOf(MyApplication.getInstance().getDriverInfo().phone);
				if (phone == null || "".equals(phone.trim())) {
					return;
				} else {
					// 用intent启动拨打电话
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				break;
			case R.id.btn_conn_driver_dialog:// 弹出框中的联系司机按钮
				String dialogPhone = MyApplication.getInstance().getDriverInfo() == null ? null : String.valueOf(MyApplication.getInstance().getDriverInfo().phone);
				if (dialogPhone == null || "".equals(dialogPhone.trim())) {
					return;
				} else {
					// 用intent启动拨打电话
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialogPhone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				break;
			//弹出框中的确定按钮回调
			case R.id.btn_confirm_dialog:
				// If the driver already cancelled, only a toast is shown. Otherwise TaxiCancelTask
				// sends the cancel request for orderId.
				canceldlg.dismiss();
				// 司机已取消订单时只提示，否则发起取消订单请求
				if(driverCancelled) {
					ToastUtil.showToast(context, R.string.cancel_from_driver);
				} else{
					new TaxiCancelTask(this, context).execute(orderId);
				}
				// The flag is cleared on both paths, so the next initData starts with
				// driverCancelled false.
				MyApplication.getInstance().askedIfTakeTaxi = false;
				break;
			case R.id.btn_alreadyOncar:
				confirmDialog = new Dialog(context, R.style.dialog_notitle);
				confirmDialog.getWindow().setContentView(R.layout.confirm_oncar_dialog);
				Button confirmOnCarButton = (Button) confirmDialog.findViewById(R.id.btn_confirm_oncar);
				Button notOnCarButton = (Button) confirmDialog.findViewById(R.id.btn_unfinish_oncar);
				confirmOnCarButton.setOnClickListener(this);
				notOnCarButton.setOnClickListener(this);
				confirmDialog.show();
				break;
			case R.id.btn_confirm_oncar:
				MyApplication.getInstance().askedIfTakeTaxi = false;
				// If boarding is already known, the evaluation screen opens and this screen
				// finishes. Otherwise a pickup request is sent with orderId.
				if (alreadyOnCar) {
					startActivity(new Intent(context, TaxiEvaluationActivity.class));
					finish();
					return;
				}
				new TaxiPickupTask(this, context).execute(orderId);
				break;
			case R.id.btn_unfinish_oncar:   //取消右侧的弹出框
				if (confirmDialog != null) {
					confirmDialog.dismiss();
				}
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	// 刷新车位置
	public static void refreshTaxiPosition(OrderResultTaxiInfoActivity activity) {
		activity.updateTaxiPosition();
	}

	public static void markAlreadyOnCar(OrderResultTaxiInfoActivity activity) {
		activity.alreadyOnCar = true;
	}

	public static Button getAlreadyOnCarButton(OrderResultTaxiInfoActivity activity) {
		return activity.alreadyOnCarButton;
	}

	public static TextView getCountTimeText(OrderResultTaxiInfoActivity activity) {
		return activity.countTimeText;
	}

	public static void markDriverCancelled(OrderResultTaxiInfoActivity activity) {
		activity.driverCancelled = true;
	}

	// 刷新车的位置，重新标记地图点
	private void updateTaxiPosition() {
		// The stored array is ordered longitude then latitude. That is why index 1 goes in as the
		// latitude to distanceBetween, whose arguments are latitude first.
		double taxiPos[] = MyApplication.getInstance().getTaxiPos();
		if (taxiPos != null) {
			// 计算司机的位置
			GeoPoint taxiPoint = toGeoPoint(taxiPos[1], taxiPos[0]);

			// 刷新距离（仅仅当时取到了车位置的时候）
			float[] resultArray = new float[1];
			Location.distanceBetween(taxiPos[1], taxiPos[0], MyApplication.getInstance().getLatitude(), MyApplication
					.getInstance().getLongitude(), resultArray);
			// The float distance in metres is truncated. For example, 153.8 is shown as "距离:153M".
			int distance = (int) resultArray[0];
			distanceText.setText("距离:" + distance + "M");

			// 标记车的位置
			taxiOverlay.removeAll();
			taxiOverlay.addItem(new OverlayItem(taxiPoint, "", ""));

			// 如果需要重定位地图中心，则center到司机与用户的中点
			if (needsCenter) {
				double driverLat = taxiPoint.getLatitudeE6() / 1E6;
				double driverLon = taxiPoint.getLongitudeE6() / 1E6;
				double userLat = MyApplication.getInstance().getLatitude();
				double userLon = MyApplication.getInstance().getLongitude();
				// The int cast truncates toward zero, so the centre can move by at most one E6
				// unit.
				int latE6 = (int) (((driverLat + userLat) / 2.0) * 1000000);
				int lonE6 = (int) (((driverLon + userLon) / 2.0) * 1000000);

				GeoPoint centerPoint = new GeoPoint(latE6, lonE6);
				mapController.setCenter(centerPoint);
				needsCenter = false;
			}
			mapView.refresh();
		}
	}

	// 初始化司机信息
	private void initDriverInfo() {
		TextView carNumText = (TextView) findViewById(R.id.tv_carNum);
		TextView driverNameText = (TextView) findViewById(R.id.tv_driverName);
		TextView companyText = (TextView) findViewById(R.id.tv_taxiCompany);
		TextView successNumText = (TextView) findViewById(R.id.tv_successNum);

		// 车牌号代码更新
		String carNum = driverInfo.carNo;
		// The service is started only for a non-empty car number, which it receives under
		// "intent_carNO".
		if (!TextUtils.isEmpty(carNum)) {
			carNumText.setText(carNum);

			// 启动service，获取出租车位置
			Intent getPosIntent = new Intent(context, GetTaxiPosService.class);
			getPosIntent.putExtra("intent_carNO", carNum);
			startService(getPosIntent);
		}

		// 司机姓名
		String name = driverInfo.name;
		if (!TextUtils.isEmpty(name)) {
			driverNameText.setText(name);
		}

		// 出租车所属公司
		String company = driverInfo.company;
		if (!TextUtils.isEmpty(company)) {
			companyText.setText(company);
		}

		// 成功接单数
		successNumText.setText(String.valueOf(driverInfo.successOrderNum) + getResources().getString(R.string.order_success_number));
	}

	@Override
	protected final void release() {
		// Both are undone here so that no broadcast or timer tick reaches this activity after
		// release.
		unregisterReceiver(orderReceiver);
		timer.cancel();
		super.release();
	}

	//计算倒计时
	public static String formatCountdown(int countdown) {
		// Converts seconds to "mm:ss" with zero padding. For example, 125 gives "02:05". Minutes
		// of 100 or more print in full, so 6000 gives "100:00".
		int minute = countdown / 60;
		int second = countdown % 60;
		StringBuilder countBuilder = new StringBuilder();
		if (minute < 10) {
			countBuilder.append(0);
		}
		countBuilder.append(minute).append(":");
		if (second < 10) {
			countBuilder.append(0);
		}
		countBuilder.append(second);
		return countBuilder.toString();
	}
}
