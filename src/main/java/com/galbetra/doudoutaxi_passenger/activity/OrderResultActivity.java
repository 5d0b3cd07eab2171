/*
 * Shows the result of the current order, read from the app's login info: order number, creation
 * time, start and end places, and whether a driver answered, taken from the static
 * OrderInfo.isHasTaxiRespone. When a driver answered, the driver's name and phone come from the
 * driver info; otherwise the message and the two button labels change. With the isHasDriver extra,
 * initData also sets an alarm one minute before the order time. The detail button opens the taxi
 * info screen with the order time and the time of the tap; the connect button opens the dialer for
 * the driver or the service number.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.model.OrderInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderResultActivity extends BaseActivity {

	public TextView startPlaceView;
	public TextView endPlaceView;
	public TextView orderNumberView;
	public TextView orderResultView;
	public TextView orderTimeView;
	public Button detailButton;

	public Button driverButton;

	/**
	 * 0 means no driver phone, and the connect button then dials nothing.
	 */
	private long driverPhone;

	/**
	 * Recovered by parsing the displayed time text; stays 0 when there is no order info or parsing
	 * fails.
	 */
	private long orderTimeMillis;

	@Override
	protected final void release() {
	}

	@Override
	protected final void initData() {

		// Without login or order info, every view keeps its layout defaults and orderTimeMillis stays 0.
		if (MyApplication.getInstance().getLoginInfo() != null && MyApplication.getInstance().getLoginInfo().orderInfo != null) {
			int orderNumber = MyApplication.getInstance().getLoginInfo().orderInfo.orderId;
			String startPlace = MyApplication
					.getInstance().getLoginInfo().orderInfo.startPlace;
			String endPlace = MyApplication.getInstance().getLoginInfo().orderInfo.toPlace;
			Time time = MyApplication
					.getInstance().getLoginInfo().orderInfo.orderCreateTime;
			int year = time.year;
			int month = time.month;
			int day = time.monthDay;
			int hour = time.hour;
			int minute = time.minute;
			orderNumberView.setText(String.valueOf(orderNumber));
			// Parts are joined without zero padding; for example hour 9 and minute 7 give "9:7",
			// which the HH:mm parse below still reads as 09:07 because SimpleDateFormat accepts
			// unpadded numbers.
			orderTimeView.setText(year + "-" + month + "-" + day + " "
					+ hour + ":" + minute);
			startPlaceView.setText(startPlace);
			endPlaceView.setText(endPlace);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			// The text is parsed in the device's default time zone.
			String orderTimeText = orderTimeView.getText().toString();
			try {
				// On ParseException orderTimeMillis stays 0, and the alarm below is skipped.
				orderTimeMillis = simpleDateFormat.parse(orderTimeText).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (OrderInfo.isHasTaxiRespone) {
				String driverName = MyApplication
						.getInstance().getDriverInfo().name;
				driverPhone = MyApplication.getInstance().getDriverInfo().phone;
				orderResultView.setText(driverName
						+ getString(R.string.order_result_hastaxi));
			} else {
				orderResultView
						.setText(R.string.order_result_unrespon);
				driverButton.setText(R.string.cancel_confirm);
				detailButton.setText(R.string.close);
			}
			// This extra defaults to false and is read apart from isHasTaxiRespone, so the alarm
			// depends only on it.
			boolean isHasDriver = getIntent().getBooleanExtra("isHasDriver",
					false);
			if (isHasDriver) {
				if (orderTimeMillis > 0) {
					// 预约时间前1分钟发送提醒广播
					AlarmManager alarmManager = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
					Intent intent = new Intent("order_will_pass_time");
					// The request code is the low 32 bits of the order time and
					// FLAG_UPDATE_CURRENT reuses a matching PendingIntent; the wake-up alarm fires
					// 60,000 ms before the order time.
					PendingIntent operation = PendingIntent.getBroadcast(
							context, (int) orderTimeMillis, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP,
							orderTimeMillis - 60 * 1000, operation);
				}

			}

		}

	}

	/**
	 * It only forwards to the base class; being final, subclasses cannot change it.
	 */
	@Override
	public final void setClickListeners(int... ids) {
		super.setClickListeners(ids);

	}

	@Override
	protected final void initView() {

		setContentView(R.layout.activity_order_result);

		super.setClickListeners(R.id.btn_checkDetail, R.id.btn_connDriver);

		startPlaceView = (TextView) findViewById(R.id.tv_addrStart_from);
		endPlaceView = (TextView) findViewById(R.id.tv_addrEnd_to);
		orderNumberView = (TextView) findViewById(R.id.tv_order_number);
		orderResultView = (TextView) findViewById(R.id.tv_order_result);
		orderTimeView = (TextView) findViewById(R.id.tv_order_time2);
		detailButton = (Button) findViewById(R.id.btn_checkDetail);
		driverButton = (Button) findViewById(R.id.btn_connDriver);
	}

	@Override
	public void onClick(View v) {
		// The base click handling runs before the ids below.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_checkDetail:
			if (OrderInfo.isHasTaxiRespone) {
				// The tap time goes along with the order time, so the next screen receives both
				// instants.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				long nowMillis = calendar.getTimeInMillis();
				Intent checkIntent = new Intent(context,
						OrderResultTaxiInfoActivity.class);
				checkIntent.putExtra("order_count_time", orderTimeMillis);
				checkIntent.putExtra("buildResult_currTime", nowMillis);
				startActivity(checkIntent);
			}
			// The screen closes whether or not the detail screen was opened.
			finish();
			break;

		case R.id.btn_connDriver:
			if (OrderInfo.isHasTaxiRespone) {
				if (driverPhone != 0) {
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + driverPhone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			} else {
				// Without a driver response the connect button dials the fixed number from the
				// string resources.
				String telNumber = getResources().getString(R.string.tel_NO);
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + telNumber));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
			break;

		default:
			break;
		}
	}
}
