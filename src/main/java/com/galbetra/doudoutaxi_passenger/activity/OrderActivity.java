/*
 * Booking screen for a taxi order. The passenger picks start and end cities, start and end
 * addresses, and a departure time for today or tomorrow, then submits the order through
 * OrderSubmitTask. initView binds the views. initData registers OrderActivityReceiver for the
 * address and order/cost actions, works out today's and tomorrow's date strings, builds the bottom
 * time dialog, opens the ordertime_table database and starts OrderCostTask. onClick handles every
 * tap, and confirming a time in the dialog must happen before the confirm button gives a useful
 * duration. The static accessors let the receiver and tasks, which hold this activity, read and
 * set its private fields.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.OrderActivityReceiver;
import unnamed.OrderCostTask;
import unnamed.OrderSubmitTask;
import unnamed.OrderTimeDbHelper;
import unnamed.StringUtil;
import unnamed.ToastUtil;

public class OrderActivity extends BaseActivity {

	/**
	 * Set by the today/tomorrow tabs in the time dialog. The day of the time last confirmed there
	 * is timeIsToday, which decides which stored time (startTimeMillis or tomorrowTimeMillis) the
	 * confirm button and the booking result use.
	 */
	private boolean todayTabSelected = true;
	/**
	 * Unlike todayTabSelected, this changes only when a time is accepted in the dialog, so
	 * switching tabs without confirming leaves the booked day as it was.
	 */
	private boolean timeIsToday = true;

	/**
	 * Static accessors like this one take the activity as an argument, so classes holding an
	 * OrderActivity can read its private state.
	 */
	public static boolean isTimeToday(OrderActivity activity) {
		return activity.timeIsToday;
	}

	/**
	 * Hour 0-23 and minute 0-59 read from the 24-hour time picker on confirm.
	 */
	private int selectedHour = 0;
	private int selectedMinute = 0;
	private Dialog timeDialog;
	private TextView costView;
	public static TextView getCostView(OrderActivity activity) {
		return activity.costView;
	}

	private ImageView startLocateIcon;
	private ImageView endLocateIcon;
	private TextView fromCityView;
	private TextView toCityView;

	private TextView startView;

	public static TextView getStartView(OrderActivity activity) {
		return activity.startView;
	}

	private TextView endView;

	public static TextView getEndView(OrderActivity activity) {
		return activity.endView;
	}

	private Button noticeButton;

	public static void setNoticeButton(OrderActivity activity,
			Button noticeButton) {
		activity.noticeButton = noticeButton;
	}

	public static Button getNoticeButton(OrderActivity activity) {
		return activity.noticeButton;
	}

	private TextView timeView;
	private TextView cityNameView;
	private TextView todayView;
	private TextView tomorrowView;
	private Button confirmButton;
	/**
	 * Both are yyyy-MM-dd strings made once in initData; selectedDate follows whichever tab was
	 * last tapped.
	 */
	private String todayDate;
	private String tomorrowDate;
	private String selectedDate;
	/**
	 * Today's date at the picked hour and minute, with seconds and milliseconds zeroed.
	 */
	private long selectedTimeMillis;
	/**
	 * Stays 0 until a time on the today tab passes validation.
	 */
	private long startTimeMillis;

	public static long getStartTimeMillis(OrderActivity activity) {
		return activity.startTimeMillis;
	}

	/**
	 * Set from selectedTimeMillis plus 86,400,000 ms, so it is the picked clock time on the next
	 * day.
	 */
	private long tomorrowTimeMillis;

	public static long getTomorrowTimeMillis(OrderActivity activity) {
		return activity.tomorrowTimeMillis;
	}

	private long nowMillis;
	private Calendar calendar;
	private OrderActivityReceiver resultReceiver;
	private IntentFilter actionFilter;
	private SQLiteDatabase database;

	public static SQLiteDatabase getDatabase(OrderActivity activity) {
		return activity.database;
	}

	private int userId;

	public static int getUserId(OrderActivity activity) {
		return activity.userId;
	}

	/**
	 * Whole minutes from the confirm tap to the booked time, passed to OrderSubmitTask.
	 */
	private int durationMinutes;
	/**
	 * Null until a confirm tap finds a last location; a later tap with no location keeps the
	 * earlier array.
	 */
	private double[] location;
	private SimpleDateFormat dateFormat;
	private Date date;
	private TimePicker timePicker;
	private ImageView chooseIcon;
	private OrderCostTask costTask;
	private OrderSubmitTask orderTask;

	@Override
	protected final void initView() {
		// The layout must be set before any findViewById below, or those lookups find nothing.
		setContentView(R.layout.activity_order);
		// 自定义标题栏
		setTitleBar(R.drawable.btn_back,
				getResources().getString(R.string.order_taxi), -1);

		// onClick switches on these ids, together with the dialog ids wired in initData.
		setClickListeners(R.id.llayout_to_city, R.id.llayout_from_city,
				R.id.iv_start_locate, R.id.iv_end_locate,
				R.id.btn_order_confirm, R.id.tv_order_time,
				R.id.tv_order_start, R.id.tv_order_end,
				R.id.btn_server_respone, R.id.more);

		cityNameView = (TextView) findViewById(R.id.tv_cityName);
		endView = (TextView) findViewById(R.id.tv_order_end);
		startView = (TextView) findViewById(R.id.tv_order_start);
		timeView = (TextView) findViewById(R.id.tv_order_time);

		startLocateIcon = (ImageView) findViewById(R.id.iv_start_locate);
		endLocateIcon = (ImageView) findViewById(R.id.iv_end_locate);
		confirmButton = (Button) findViewById(R.id.btn_order_confirm);

		fromCityView = (TextView) findViewById(R.id.tv_from_cityName);
		toCityView = (TextView) findViewById(R.id.tv_to_cityName);
		costView = (TextView) findViewById(R.id.textview_cost);
	}

	@Override
	protected final void initData() {
		resultReceiver = new OrderActivityReceiver(this);
		actionFilter = new IntentFilter();

		// OrderActivityReceiver is given this activity, so it can reach the views and fields
		// through the static accessors.
		actionFilter.addAction("Choosed_Addr");
		actionFilter.addAction("input_address");
		actionFilter.addAction("orderrequest_sucesspush");
		actionFilter.addAction("callRequest_err");

		actionFilter.addAction("orderrequest_failpush");
		actionFilter.addAction("flag_callcost_err");
		actionFilter.addAction("flag_callcost_success");

		registerReceiver(resultReceiver, actionFilter);

		// Calendar.add carries across month and year ends, so on the last day of a month
		// tomorrowDate becomes the first day of the next month.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		date = new Date();

		calendar = Calendar.getInstance();
		calendar.setTime(date);
		todayDate = dateFormat.format(date);
		selectedDate = todayDate;

		calendar.add(Calendar.DATE, 1);
		date = calendar.getTime();

		tomorrowDate = dateFormat.format(date);

		// A frameless dialog anchored to the bottom at full width, closed by a tap outside; it is
		// built once and reused on each opening.
		timeDialog = new Dialog(this, R.style.dialog_noframe);
		timeDialog.setCanceledOnTouchOutside(true);
		Window window = timeDialog.getWindow();
		window.setContentView(R.layout.time_set_dialog);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);

		todayView = (TextView) timeDialog.findViewById(R.id.tv_today);
		tomorrowView = (TextView) timeDialog.findViewById(R.id.tv_tomorrow);
		timePicker = (TimePicker) timeDialog.findViewById(R.id.timePicker);
		chooseIcon = (ImageView) timeDialog.findViewById(R.id.iv_choose);

		// The 24-hour view removes the AM/PM part, so getCurrentHour returns 0-23, which the
		// validation below relies on.
		timePicker.setIs24HourView(true);
		styleNumberPickers(timePicker);
		todayView.setOnClickListener(this);
		tomorrowView.setOnClickListener(this);
		chooseIcon.setOnClickListener(this);

		// The table is created if absent, so code reaching it through getDatabase can read and
		// write it; time is INT8, wide enough for epoch milliseconds.
		database = new OrderTimeDbHelper(context).getWritableDatabase();
		database.execSQL("CREATE TABLE if not exists ordertime_table("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "userid INTEGER,time INT8)");

		// The cost request starts as soon as the screen opens, before any address or time is
		// chosen.
		costTask = new OrderCostTask(this, context);
		costTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.more:
			finish();

			break;

		case R.id.btn_not_recharge:
			dialog.dismiss();
			break;

		case R.id.btn_title_left:
			finish();
			break;

		case R.id.btn_recharge:
			Intent rechargeIntent = new Intent(context, ManageRechargeActivity.class);
			startActivity(rechargeIntent);
		case R.id.btn_server_respone:
			finish();
			break;
		case R.id.tv_order_time:
			// Each opening presets the picker to the current hour and minute, not to the last time
			// chosen.
			calendar.setTimeInMillis(System.currentTimeMillis());
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			timeDialog.show();
			break;
		// Request codes 1 and 2 tell onActivityResult whether to update the from-city or the
		// to-city label.
		case R.id.llayout_from_city:
			Intent fromCityIntent = new Intent();
			fromCityIntent.setClass(context, CityListActivity.class);
			fromCityIntent.putExtra("current_city", fromCityView.getText().toString());
			startActivityForResult(fromCityIntent, 1);
			break;

		// flag_from is 1 for the start address and 2 for the end address, and the city name comes
		// from the matching label.
		case R.id.tv_order_start:
		case R.id.tv_order_end:
			Intent intent = new Intent();
			intent.setClass(context, OrderInputActivity.class);
			if (v.getId() == R.id.tv_order_start) {
				intent.putExtra("flag_from", 1);
				intent.putExtra("cityName", fromCityView.getText().toString());
			} else if (v.getId() == R.id.tv_order_end) {
				intent.putExtra("flag_from", 2);
				intent.putExtra("cityName", toCityView.getText().toString());
			}
			startActivity(intent);
			break;

		// send_tag_start_or_end uses the same 1 = start, 2 = end convention.
		case R.id.iv_start_locate:
			Intent startMapIntent = new Intent(this, ChooseAddrOnMapActivity.class);
			startMapIntent.putExtra("send_tag_start_or_end", 1);
			startActivity(startMapIntent);
			break;

		case R.id.llayout_to_city:
			Intent toCityIntent = new Intent();
			toCityIntent.setClass(context, CityListActivity.class);
			toCityIntent.putExtra("current_city", toCityView.getText().toString());
			startActivityForResult(toCityIntent, 2);
			break;

		case R.id.iv_end_locate:
			Intent endMapIntent = new Intent(this, ChooseAddrOnMapActivity.class);
			endMapIntent.putExtra("send_tag_start_or_end", 2);
			startActivity(endMapIntent);
			break;
		case R.id.btn_order_confirm:
			// Minutes from now to the departure. For example, 2,700,000 ms is 45 minutes.
			nowMillis = System.currentTimeMillis();
			// Integer division truncates toward zero, so 2,759,999 ms gives 45 minutes; a time
			// already past gives a negative count.
			if (timeIsToday) {
				durationMinutes = (int) ((startTimeMillis - nowMillis) / 60
						/ 1000);

			} else {
				durationMinutes = (int) ((tomorrowTimeMillis - nowMillis) / 60
						/ 1000);
			}

			String start = startView.getText().toString();

			String end = endView.getText().toString();
			// Checks run in the order time, start, end, and only the first empty field shows a
			// toast.
			if (StringUtil.isEmpty(timeView.getText().toString())) {
				ToastUtil.showToast(context, R.string.order_start_time);

			} else if (StringUtil.isEmpty(start)) {
				ToastUtil.showToast(context, R.string.order_bging);
			} else if (StringUtil.isEmpty(end)) {
				ToastUtil.showToast(context, R.string.order_end);
			} else {
				if (MyApplication.getInstance().lastLocation != null) {
					location = new double[2];
					// The two coordinates are stored in the reverse order of lastLocation.
					location[0] = MyApplication.getInstance().lastLocation[1];
					location[1] = MyApplication.getInstance().lastLocation[0];

				}

				userId = MyApplication.getInstance().getLoginInfo().userInfo.userId;

				// A submit still running is cancelled before a new one starts, so repeated taps
				// leave only the latest task going.
				if (orderTask != null && orderTask.getStatus() == AsyncTask.Status.RUNNING) {
					orderTask.cancel(true);
				}
				orderTask = new OrderSubmitTask(this, context);
				// Arguments in order: user id, minutes to departure, location (possibly null),
				// start text, end text and an empty string.
				orderTask.execute(userId, durationMinutes, location, start,
						end, "");
			}
			break;

		// Tapping a tab only changes selectedDate and the colours; the stored times change only
		// when iv_choose accepts a time.
		case R.id.tv_today:
			selectedDate = todayDate;
			if (!todayTabSelected) {
				todayTabSelected = true;
				todayView.setTextColor(getResources().getColor(
						android.R.color.white));
				tomorrowView.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
			}
			break;
		case R.id.tv_tomorrow:
			selectedDate = tomorrowDate;
			if (todayTabSelected) {
				todayTabSelected = false;
				todayView.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
				tomorrowView.setTextColor(getResources().getColor(
						android.R.color.white));
			}
			break;

		case R.id.iv_choose:
			// clearFocus commits a value still being typed into a picker field, so the getters
			// below see it.
			timePicker.clearFocus();
			selectedHour = timePicker.getCurrentHour();
			selectedMinute = timePicker.getCurrentMinute();

			// Resetting to now before setting hour and minute gives today's date at the picked
			// time.
			calendar.setTimeInMillis(System.currentTimeMillis());
			nowMillis = calendar.getTimeInMillis();

			calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
			calendar.set(Calendar.MINUTE, selectedMinute);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			selectedTimeMillis = calendar.getTimeInMillis();

			if (todayTabSelected) {
				// The checks accept a gap of more than 30 minutes. With now at 14:50, 15:25 passes
				// (25+60-50 = 35), 15:15 fails (25), 16:00 passes (hour gap 2), and a gap of
				// exactly 30 minutes fails.
				Calendar now = Calendar.getInstance();
				int nowHour = now.get(Calendar.HOUR_OF_DAY);
				int nowMinute = now.get(Calendar.MINUTE);

				// 今天的预约时间须比当前时间晚30分钟以上
				if (selectedHour - nowHour > 1
						|| (selectedHour - nowHour == 1 && selectedMinute + 60
								- nowMinute > 30)
						|| (selectedHour == nowHour && selectedMinute
								- nowMinute > 30)) {
					timeDialog.dismiss();
					startTimeMillis = selectedTimeMillis;
					timeIsToday = true;
					timeView.setText(selectedDate + "  " + selectedHour + "时"
							+ selectedMinute + "分");
				} else {
					ToastUtil.showToast(context, R.string.illegalTime);
				}
			} else {

				timeDialog.dismiss();
				// The tomorrow tab has no minimum gap. Picking 08:00 gives today 08:00 plus
				// 86,400,000 ms.
				tomorrowTimeMillis = selectedTimeMillis
						+ (1000 * 60 * 60 * 24);
				timeIsToday = false;
				timeView.setText(selectedDate + "  " + selectedHour + "时"
						+ selectedMinute + "分");
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected final void release() {
		// After this the handle returned by getDatabase is closed.
		database.close();
	}

	/**
	 * Sets a one-shot wall-clock alarm that wakes the device and broadcasts orderDialog_Result 12
	 * minutes (720,000 ms) before orderTime. The request code is orderTime cast to int, so two
	 * calls with the same orderTime share one PendingIntent and the later alarm replaces the
	 * earlier one.
	 */
	public static void setArrivalAlarm(Context con, long orderTime) {
		AlarmManager alarmManager = (AlarmManager) con
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("orderDialog_Result");
		Log.e("预约定时任务", "预约定时任务");
		PendingIntent operation = PendingIntent.getBroadcast(con,
				(int) orderTime, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, orderTime - 12 * 60 * 1000,
				operation);
	}

	@Override
	public void onDestroy() {
		// This pairs with the registerReceiver in initData; without it the receiver would stay
		// registered to a destroyed activity.
		unregisterReceiver(resultReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 20 updates a label, and request codes 1 and 2 match the two city pickers
		// started in onClick.
		if (resultCode == 20) {
			if (requestCode == 1) {
				fromCityView.setText(data.getStringExtra("cityName"));
			} else if (requestCode == 2) {
				toCityView.setText(data.getStringExtra("cityName"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Walks the children in order, collecting direct NumberPicker children and descending into
	 * LinearLayout children. The first LinearLayout whose search finds any picker has its list
	 * returned at once, dropping pickers gathered so far at this level. For a TimePicker whose
	 * hour and minute pickers sit in one inner LinearLayout, that inner list is returned.
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<NumberPicker>();

		if (viewGroup != null) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPickers((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	/**
	 * For each picker found, the first EditText child gets centred text at 32 sp, and its content
	 * is selected when it gains focus.
	 */
	private void styleNumberPickers(ViewGroup container) {
		List<NumberPicker> npList = findNumberPickers(container);
		if (npList != null) {
			for (NumberPicker np : npList) {
				EditText text = null;
				if (np != null) {
					for (int i = 0; i < np.getChildCount(); i++) {
						View child = np.getChildAt(i);
						if (child instanceof EditText) {
							text = (EditText) child;
							break;
						}
					}
				}
				text.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				text.setTextSize(32);
				text.setSelectAllOnFocus(true);
			}
		}
	}
}
