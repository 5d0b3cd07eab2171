/*
 * Robolectric tests of booking a taxi for a later time, from the map screen through the booking
 * page to the reminders that follow. Each test logs in first. book(hour) chains the shared steps:
 * tomorrow's tab and a time in the dialog, a start suggestion for "路" and an end suggestion for
 * "站", confirm, then a wait for the server's answer dialog. The tests then check the order the
 * dispatch server stored, the AlarmManager alarm set before pick-up and the ordertime_table row.
 * Later tests fire those alarms to drive the result screen and the last-minute screen.
 */
package com.galbetra.doudoutaxi_passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.ChooseAddrOnMapActivity;
import com.galbetra.doudoutaxi_passenger.activity.CityListActivity;
import com.galbetra.doudoutaxi_passenger.activity.MapTaxiCallActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderInputActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultTaxiInfoActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultWillPassTimeDialogActivity;
import com.galbetra.doudoutaxi_passenger.model.LoginInfo;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import standin.DispatchServer;
import unnamed.InputWatcherThread;
import unnamed.OrderTimeDbHelper;
import unnamed.SocketClient;

public class BookingTest extends AppTestBase {

	/**
	 * Bookings use tomorrow so the pick-up is always ahead of now. The today tab, left at the
	 * current time, is refused.
	 */
	private static final LocalDate TOMORROW = LocalDate.now().plusDays(1);
	/** Tomorrow 09:30, the booked pick-up. */
	private static final long PICKUP = TOMORROW.atTime(9, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

	/**
	 * Read from the application in loggedIn. Its Robolectric shadow lets the tests peek at, remove
	 * and fire the alarms the app schedules.
	 */
	private AlarmManager alarms;

	@Before
	public void loggedIn() {
		login();
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	private OrderActivity openBooking() {
		// The booking page is reached as a user reaches it: the book button on the map screen
		// starts OrderActivity.
		MapTaxiCallActivity map = open(MapTaxiCallActivity.class);
		click(map, R.id.btn_book_taxi);
		return next(map, OrderActivity.class);
	}

	/** The time dialog: the day's tab, the picker (left at now when hour < 0), the confirm icon. */
	private Dialog pickTime(OrderActivity order, int day, int hour) {
		click(order, R.id.tv_order_time);
		// The click opens the time dialog, so it is the latest one. day is a tab view id,
		// R.id.tv_today or R.id.tv_tomorrow.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(day).performClick();
		// The minute is always 30, so hour 9 gives 09:30, which matches PICKUP.
		if (hour >= 0) {
			((TimePicker) dialog.findViewById(R.id.timePicker)).setHour(hour);
			((TimePicker) dialog.findViewById(R.id.timePicker)).setMinute(30);
		}
		dialog.findViewById(R.id.iv_choose).performClick();
		return dialog;
	}

	/** Types into the address screen of the start or end field and picks a suggestion. */
	private OrderInputActivity pickAddress(OrderActivity order, int field, String keyword, int row) {
		click(order, field);
		OrderInputActivity input = next(order, OrderInputActivity.class);
		type(input, R.id.act_input_edt, keyword);
		ListView list = input.findViewById(R.id.act_input_auto);
		// Suggestions arrive asynchronously. The wait lasts until the list is visible and has more
		// than row entries, so the click cannot miss.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > row);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// The pick reaches the booking page only after the input page returns, so the wait lasts
		// until the field has text.
		waitFor(() -> text(order, field).length() > 0);
		return input;
	}

	private OrderActivity book(int hour) {
		OrderActivity order = openBooking();
		pickTime(order, R.id.tv_tomorrow, hour);
		pickAddress(order, R.id.tv_order_start, "路", 1);
		pickAddress(order, R.id.tv_order_end, "站", 0);
		click(order, R.id.btn_order_confirm);
		// The server's confirmation dialog is recognised by its btn_server_respone button.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_server_respone) != null);
		return order;
	}

	@Test
	public void timeDialogRefusesTodayTooSoonAndTakesTomorrow() {
		OrderActivity order = openBooking();
		Dialog dialog = pickTime(order, R.id.tv_today, -1);
		// Today at the current time is too soon. A toast appears and the dialog stays open until a
		// valid day is confirmed.
		waitForToast(app.getString(R.string.illegalTime));
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_tomorrow).performClick();
		((TimePicker) dialog.findViewById(R.id.timePicker)).setHour(9);
		((TimePicker) dialog.findViewById(R.id.timePicker)).setMinute(30);
		dialog.findViewById(R.id.iv_choose).performClick();
		assertFalse(dialog.isShowing());
		// The label is the ISO date, two spaces, then the hour without a leading zero and the
		// minute, as 9时30分.
		assertEquals(TOMORROW + "  9时30分", text(order, R.id.tv_order_time));
	}

	@Test
	public void cityListShowsTheShippedCitiesByLetterAndReturnsThePick() {
		OrderActivity order = openBooking();
		click(order, R.id.llayout_from_city);
		// The request intent is peeked before next consumes it, because receiveResult later needs
		// it to match the result to its request.
		Intent request = shadowOf(order).peekNextStartedActivity();
		CityListActivity cities = next(order, CityListActivity.class);
		assertEquals("漳州", text(cities, R.id.tv_current_cityName));
		ListView list = cities.findViewById(R.id.lv_city);
		waitFor(() -> list.getAdapter() != null);
		// There are 14 shipped cities sorted by letter, with 北京 first and 漳州 last. 漳州 is also
		// shown as the current city.
		assertEquals(14, list.getAdapter().getCount());
		assertEquals("北京", list.getAdapter().getItem(0));
		assertEquals("漳州", list.getAdapter().getItem(13));
		View letters = cities.findViewById(R.id.MyLetterListView);
		// The letter bar is split into 26 equal bands. A touch at 23.5/26 of its height lands in
		// the middle of band 23 (counting from 0), which is X.
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, letters.getHeight() * 23.5f / 26, 0));
		assertEquals("X", CityListActivity.getLetterOverlay(cities).getText().toString());
		// The list scrolls to the first X city and selects 厦门.
		waitFor(() -> list.getFirstVisiblePosition() > 0);
		assertEquals("厦门", list.getAdapter().getItem(list.getSelectedItemPosition()));
		// Row 12 is 厦门. Clicking it finishes the list with that city as its result, which is then
		// handed back to the booking page.
		list.performItemClick(list.getAdapter().getView(12, null, list), 12, 12);
		assertTrue(cities.isFinishing());
		shadowOf(order).receiveResult(request, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("厦门", text(order, R.id.tv_from_cityName));
	}

	@Test
	public void typedAddressSearchesTheCityAndThePickFillsTheStart() {
		OrderActivity order = openBooking();
		click(order, R.id.tv_order_start);
		// These are the threads alive before the input page opens, so the final check looks only
		// at threads the page started.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		OrderInputActivity input = next(order, OrderInputActivity.class);
		type(input, R.id.act_input_edt, "xyz");
		// A keyword with no match gives the no-result toast.
		waitForToast(app.getString(R.string.search_not_result));
		type(input, R.id.act_input_edt, "路");
		ListView list = input.findViewById(R.id.act_input_auto);
		// "路" gives four suggestions, and row 1 is 中山公园.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 4);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		waitFor(() -> "中山公园".equals(text(order, R.id.tv_order_start)));
		assertTrue(input.isFinishing());
		// The input watcher's thread must be gone after its page finishes. Any new thread still
		// running InputWatcherThread code makes the wait time out.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> !running.contains(t)) // its input watcher ends with it
				.noneMatch(t -> Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().equals(InputWatcherThread.class.getName()))));
	}

	@Test
	public void mapCentreAddressFollowsTheDragAndFillsTheEnd() {
		OrderActivity order = openBooking();
		click(order, R.id.iv_end_locate);
		ChooseAddrOnMapActivity map = next(order, ChooseAddrOnMapActivity.class);
		// The wait lasts for a location fix and for the map to centre on latitude 24.4716, which
		// is 24471600 in millionths of a degree, with that point's address shown.
		waitFor(() -> app.getLatitude() != 0 && map.mapView.getMapCenter().getLatitudeE6() == 24471600
				&& "厦门市思明区厦禾路900号".equals(text(map, R.id.chose_textview_pop)));
		View mapView = map.findViewById(R.id.mapview);
		// A down, move and up sequence drags the map. The new centre's address then replaces the
		// pop-up text.
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 32, 683, 0));
		waitFor(() -> "厦门市思明区湖滨南路619号".equals(text(map, R.id.chose_textview_pop)));
		// Tapping the address returns it to the booking page's end field and closes the map page.
		click(map, R.id.chose_textview_pop);
		waitFor(() -> "厦门市思明区湖滨南路619号".equals(text(order, R.id.tv_order_end)));
		assertTrue(map.isFinishing());
	}

	@Test
	public void submitAsksTheCostSetsTheReminderStoresTheTimeAndShowsTheNotice() {
		OrderActivity empty = openBooking();
		// The fee text comes from the server, so the test waits for it. Confirming with nothing
		// filled in then gives the start-time toast.
		waitFor(() -> "召车费用:3.5元/次".equals(text(empty, R.id.textview_cost)));
		click(empty, R.id.btn_order_confirm);
		waitForToast(app.getString(R.string.order_start_time));
		// The empty page is finished so that book opens a fresh one. waitFor destroys finished
		// screens and fails if one leaves its receiver registered.
		empty.finish();
		OrderActivity order = book(9);
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// The reminder fires 12 minutes before pick-up, so 09:30 tomorrow gives an alarm at 09:18.
		assertEquals(PICKUP - 12 * 60000, alarm.triggerAtTime);
		assertEquals("orderDialog_Result", shadowOf(alarm.operation).getSavedIntent().getAction());
		// The stored row holds userid 1001 and the exact pick-up time in milliseconds.
		try (Cursor row = new OrderTimeDbHelper(app).getReadableDatabase().rawQuery("select userid, time from ordertime_table", null)) {
			assertTrue(row.moveToFirst());
			assertEquals(1001, row.getInt(0));
			assertEquals(PICKUP, row.getLong(1));
		}
		DispatchServer.Order booked = dispatch.orders().get(0);
		assertEquals(2, booked.type);
		assertEquals("中山公园", booked.from);
		// The server's pick-up time may differ from PICKUP by up to 60000 ms, one minute.
		assertEquals((double) PICKUP, booked.pickupAt, 60000);
		// Pressing the answer dialog's button closes the booking page.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_server_respone).performClick();
		assertTrue(order.isFinishing());
		book(10);
		// A second booking at 10:30 adds a second order, a second alarm and a second row rather
		// than replacing the first.
		assertEquals(2, dispatch.orders().size());
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(2, DatabaseUtils.queryNumEntries(new OrderTimeDbHelper(app).getReadableDatabase(), "ordertime_table"));
	}

	@Test
	public void aTimeTooSoonIsRefusedByTheServerAndTheConfirmedDayIsBooked() {
		OrderActivity order = openBooking();
		pickTime(order, R.id.tv_tomorrow, 9);
		pickAddress(order, R.id.tv_order_start, "路", 1);
		pickAddress(order, R.id.tv_order_end, "站", 0);
		// back to the today tab, dialog closed without confirming: tomorrow's time still holds
		click(order, R.id.tv_order_time);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_today).performClick();
		ShadowDialog.getLatestDialog().cancel();
		// Two days in minutes, 2880, makes any pick-up tomorrow too soon. The server refuses, so
		// no order is stored and no alarm is set.
		dispatch.setting("minReserveMinutes", String.valueOf(2 * 24 * 60));
		click(order, R.id.btn_order_confirm);
		waitForToast(app.getString(R.string.tooMinTime));
		assertTrue(dispatch.orders().isEmpty());
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		// With a 30-minute minimum the same page books again, still for tomorrow 09:30 and not for
		// today.
		dispatch.setting("minReserveMinutes", "30");
		click(order, R.id.btn_order_confirm);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_server_respone) != null);
		assertEquals((double) PICKUP, dispatch.orders().get(0).pickupAt, 60000);
		assertEquals(PICKUP - 12 * 60000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void aBookingOnADroppedConnectionIsToldAndFreesTheScreen() throws Exception {
		OrderActivity order = openBooking();
		waitFor(() -> "召车费用:3.5元/次".equals(text(order, R.id.textview_cost)));
		pickTime(order, R.id.tv_tomorrow, 9);
		pickAddress(order, R.id.tv_order_start, "路", 1);
		pickAddress(order, R.id.tv_order_end, "站", 0);
		SocketClient.socket.close(); // the connection drops while the app still counts it open
		click(order, R.id.btn_order_confirm);
		// The send fails and net_err is shown. The waiting dialog closes and the server stores
		// nothing.
		waitForToast(app.getString(R.string.net_err));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(dispatch.orders().isEmpty());
	}

	@Test
	public void remindersReconnectAndOpenTheResultThenTheLastMinuteDialog() throws Exception {
		book(9);
		// getNextScheduledAlarm removes the result reminder from the list, so the next one read
		// later is the last-minute reminder.
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertTrue(dispatch.assignDriver(dispatch.orders().get(0).id));
		waitFor(() -> app.getDriverInfo() != null);
		// The login object is kept from before the disconnect. Firing the alarm must reconnect and
		// log in again, which shows as a different object.
		LoginInfo before = app.getLoginInfo();
		SocketClient.disconnect();
		alarm.operation.send();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null && app.getLoginInfo() != before);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderResultActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("isHasDriver", false));
		OrderResultActivity result = open(OrderResultActivity.class, started);
		// The assigned driver's name comes before the has-taxi text.
		assertEquals("陈建国" + app.getString(R.string.order_result_hastaxi), text(result, R.id.tv_order_result));
		assertEquals("中山公园", text(result, R.id.tv_addrStart_from));
		click(result, R.id.btn_checkDetail);
		OrderResultTaxiInfoActivity detail = next(result, OrderResultTaxiInfoActivity.class);
		// Finishing the page and waiting until it is destroyed lets waitFor tear it down first.
		// Then two seconds of main-looper time pass.
		detail.finish();
		waitFor(detail::isDestroyed);
		String left = text(detail, R.id.tv_countTime); // 页面已关闭，倒计时不再走
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(left, text(detail, R.id.tv_countTime));
		// This is the last-minute reminder, due about one minute before pick-up: PICKUP minus
		// 60000 ms, within one minute.
		alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals("order_will_pass_time", shadowOf(alarm.operation).getSavedIntent().getAction());
		assertEquals((double) PICKUP - 60000, alarm.triggerAtTime, 60000);
		alarm.operation.send();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		OrderResultWillPassTimeDialogActivity last = next(result, OrderResultWillPassTimeDialogActivity.class);
		// the dispatcher cancels and the app logs in again: neither driver nor order is known, the page still opens
		assertEquals(1, dispatch.pushServerCancel());
		waitFor(() -> app.getDriverInfo() == null);
		LoginInfo cancelled = app.getLoginInfo();
		SocketClient.disconnect();
		connect();
		waitFor(() -> app.getLoginInfo() != cancelled);
		// After the cancel and the new login, neither driver nor order is known, yet the detail
		// page still opens and shows the order number.
		click(last, R.id.btn_checkDetail_passtime);
		OrderResultTaxiInfoActivity page = next(last, OrderResultTaxiInfoActivity.class);
		assertEquals(app.getString(R.string.order_result_number) + dispatch.orders().get(0).id, text(page, R.id.tv_orderNum));
		click(page, R.id.btn_connDriver);
		// With no driver known, the connect button starts nothing.
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void theResultReminderOfAnOrderTheServerCancelledShowsNoDriver() throws Exception {
		book(9);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The driver is assigned and the server then cancels, so the result reminder shows the
		// no-response text.
		assertTrue(dispatch.assignDriver(dispatch.orders().get(0).id));
		waitFor(() -> app.getDriverInfo() != null);
		assertEquals(1, dispatch.pushServerCancel());
		waitFor(() -> app.getDriverInfo() == null);
		alarm.operation.send();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		OrderResultActivity result = open(OrderResultActivity.class, shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.order_result_unrespon), text(result, R.id.tv_order_result));
		// the reminder once more after the server logged the user out
		assertEquals(1, dispatch.pushUnlogin());
		waitFor(() -> app.getLoginInfo() == null);
		// The same alarm, sent again after the logout, must still start the result screen, and
		// opening it must not fail.
		alarm.operation.send();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		open(OrderResultActivity.class, shadowOf(app).getNextStartedActivity());
	}
}
