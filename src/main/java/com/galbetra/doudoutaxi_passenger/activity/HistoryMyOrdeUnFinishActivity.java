/*
 * A detail screen for an order that is not yet finished. It shows the time, start, end and number
 * taken from Intent extras, and counts down to the order time with an OrderCountdownTimer. The
 * right title button sends a CancelOrderTask. initData registers a CancelOrderReceiver for
 * user_cancel_order_ok, and release() unregisters it and cancels the timer. The static
 * getCountdownText and formatCountdown let outside classes display the remaining time.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CancelOrderReceiver;
import unnamed.CancelOrderTask;
import unnamed.OrderCountdownTimer;

public class HistoryMyOrdeUnFinishActivity extends BaseActivity {

	private RelativeLayout leftButton;
	private RelativeLayout rightButton;
	private TextView titleText;
	private String orderTime;
	private String beginPlace;
	private String endPlace;
	private int orderNumber;
	private TextView orderNumberText;
	private TextView costText;
	private TextView timeText;
	private TextView beginText;
	private TextView endText;
	private String nowTimeText;
	private OrderCountdownTimer countdownTask;
	private TextView countdownText;
	private CancelOrderReceiver cancelReceiver;

	/**
	 * Gives outside classes the view that shows the countdown.
	 */
	public static TextView getCountdownText(
			HistoryMyOrdeUnFinishActivity historyMyOrdeUnFinishActivity) {
		return historyMyOrdeUnFinishActivity.countdownText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_unfinish_order);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void release() {
		// Paired with the registration in initData; the two calls must stay matched.
		unregisterReceiver(cancelReceiver);
		if (countdownTask != null) {
			countdownTask.cancel();
		}
	}

	@Override
	protected final void initData() {
		cancelReceiver = new CancelOrderReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("user_cancel_order_ok");
		registerReceiver(cancelReceiver, filter);

		titleText.setText(R.string.myorder);
		orderTime = getIntent().getStringExtra("flag_orde_time");
		beginPlace = getIntent().getStringExtra("flag_orde_being");
		endPlace = getIntent().getStringExtra("flag_orde_end");

		// The default here is -1, not 0, so a missing number passes the != 0 check below and
		// displays 订单编号：-1. CancelOrderTask would also receive -1.
		orderNumber = getIntent().getIntExtra("flag_orde_number", -1);

		if (orderTime != null) {
			timeText.setText(":" + this.orderTime);
		}
		if (beginPlace != null) {
			beginText.setText(":" + beginPlace);
		}
		if (endPlace != null) {
			endText.setText(":" + endPlace);
		}
		if (orderNumber != 0) {
			orderNumberText.setText("订单编号：" + orderNumber);
		}

		// The current time is formatted and then re-parsed with the same pattern. This drops its
		// milliseconds, so both sides of the subtraction are whole seconds in the same time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		nowTimeText = df.format(new Date());
		try {
			// time left until the order time, in milliseconds
			long remaining = df.parse(orderTime).getTime()
					- df.parse(nowTimeText).getTime();

			// An order time 90 seconds ahead gives remaining = 90000 ms. An order time now or in
			// the past creates no timer, so no countdown starts.
			if (remaining > 0) {
				countdownTask = new OrderCountdownTimer(this, remaining);
			}
		} catch (ParseException e) {
			// On a parse failure the trace is printed and countdownTask stays null, so the start
			// below is skipped.
			e.printStackTrace();
		}
		if (countdownTask != null) {
			countdownTask.start();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.more:
			HistoryMyOrdeUnFinishActivity.this.finish();
			break;
		case R.id.btn_title_left:
			HistoryMyOrdeUnFinishActivity.this.finish();
			break;
		case R.id.btn_title_right:
			// Sends the order number for cancellation; the receiver registered in initData listens
			// for the user_cancel_order_ok result.
			new CancelOrderTask(this, context).execute(orderNumber);

			break;

		default:
			break;
		}
	}

	@Override
	protected final void initView() {
		setClickListeners(R.id.more);

		timeText = (TextView) findViewById(R.id.tv_time);
		beginText = (TextView) findViewById(R.id.tv_begin);
		endText = (TextView) findViewById(R.id.tv_end);
		titleText = (TextView) findViewById(R.id.textview_title_content);
		orderNumberText = (TextView) findViewById(R.id.tv_ordeNumber);
		costText = (TextView) findViewById(R.id.tv_cost);
		countdownText = (TextView) findViewById(R.id.tv_countdown);
		leftButton = (RelativeLayout) findViewById(R.id.btn_title_left);
		rightButton = (RelativeLayout) findViewById(R.id.btn_title_right);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	/**
	 * Takes seconds, not milliseconds, and leaves out leading zero units: 45 gives 45秒, 125 gives
	 * 2分5秒, 3725 gives 1时2分5秒, and 90061 gives 1天1时1分1秒. A negative input returns a message string
	 * instead of a duration.
	 */
	public static String formatCountdown(long second) {
		long days = second / 86400;
		if (second < 0) {
			return "秒数必须大于0";
		} else {
			long hours = second % 86400 / 3600;
			long minutes = second % 86400 % 3600 / 60;
			long seconds = second % 86400 % 3600 % 60;
			if (second < 60) {
				return second + "秒";
			} else {
				if (second >= 60 && second < 3600) {
					return minutes + "分" + seconds + "秒";
				} else {
					if (second >= 3600 && second < 86400) {
						return hours + "时" + minutes + "分" + seconds + "秒";
					} else {
						return days + "天" + hours + "时" + minutes + "分"
								+ seconds + "秒";
					}
				}
			}
		}
	}
}
