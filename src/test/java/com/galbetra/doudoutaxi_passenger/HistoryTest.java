/*
 * Checks the order history screens against the dispatch server: list paging, a finished order's
 * driver details, cancelling a pending booking, and opening the current call. Orders are sent
 * straight through SocketClient rather than through the app's screens, and reserve waits until the
 * server has recorded them. The list is worked like a finger would with synthetic drags from drag
 * and scrollToEnd. Rows are found by the order number in each laid-out child, and order states are
 * read back from the server with state.
 */
package com.galbetra.doudoutaxi_passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.HistoryMyOrdeActivity;
import com.galbetra.doudoutaxi_passenger.activity.HistoryMyOrdeUnFinishActivity;
import com.galbetra.doudoutaxi_passenger.activity.HistoryOrdeActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultTaxiInfoActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.DispatchServer;
import unnamed.SocketClient;

public class HistoryTest extends AppTestBase {
	/**
	 * Longitude first, then latitude, in the order sendPickup takes them; it is the same point the
	 * call screen tests pass as extras.
	 */
	private static final double[] STATION = { 118.1244, 24.4716 };

	@Test
	public void pagesLoadOnOpenOnLastRowAndOnPull() throws Exception {
		login();
		int first = reserve(7);
		HistoryOrdeActivity history = open(HistoryOrdeActivity.class);
		ListView list = HistoryOrdeActivity.getListView(history).getRefreshableView();
		// The first page holds 5 orders, and scrolling to the last row loads the remaining 2 of
		// the 7.
		waitFor(() -> rows(list) == 5);
		scrollToEnd(list);
		waitFor(() -> rows(list) == 7);
		// Toasts are reset so that the all-loaded toast waited for below can only come from this
		// second scroll.
		ShadowToast.reset();
		scrollToEnd(list);
		assertTrue(row(list, first) != null); // 最早的订单在第二页末行
		waitForToast(app.getString(R.string.order_all));
		// The new booking is made after the list is complete, so only a refresh can bring it in.
		int newest = reserve(1);
		// 下拉：先把列表拉回顶部，到顶后再拉就刷新
		for (int i = 0; i < 9 && rows(list) == 7; i++)
			drag(HistoryOrdeActivity.getListView(history), 20, 300);
		waitFor(() -> rows(list) == 5 && row(list, newest) != null);
	}

	@Test
	public void finishedOrderShowsItsDriver() throws Exception {
		login();
		// This is an immediate call (mode 1) for 5 minutes, and the driver info arriving shows the
		// server assigned a driver.
		SocketClient.sendPickup(1, userId(), 5, STATION, "厦门火车站", "厦门大学", "");
		waitFor(() -> app.getDriverInfo() != null);
		int id = app.getOrderId();
		// sendStatus moves the order to BOARDED, and the rating then moves it to RATED.
		SocketClient.sendStatus(id);
		waitFor(() -> state(id) == DispatchServer.BOARDED);
		SocketClient.sendRating(id, 3, 3); // 两项都满意
		waitFor(() -> state(id) == DispatchServer.RATED);
		HistoryOrdeActivity history = open(HistoryOrdeActivity.class);
		ListView list = HistoryOrdeActivity.getListView(history).getRefreshableView();
		waitFor(() -> row(list, id) != null);
		// One rated order makes the counter 1笔 and the good share 100%.
		assertEquals("1笔", HistoryOrdeActivity.getOrdesText(history).getText().toString());
		assertEquals("100%", HistoryOrdeActivity.getGoodPercentText(history).getText().toString());
		row(list, id).performClick();
		HistoryMyOrdeActivity details = next(history, HistoryMyOrdeActivity.class);
		// The expected details are read from the driver the server attached to the order.
		DispatchServer.Driver driver = dispatch.orders().get(0).driver;
		assertEquals(driver.name, text(details, R.id.tv_name));
		assertEquals(":" + driver.plate, text(details, R.id.tv_taxiCarNo));
		assertEquals("成功订单:" + driver.done + "笔", text(details, R.id.tv_successNum));
		assertEquals(":厦门火车站", text(details, R.id.tv_begin));
		assertEquals("订单编号：" + id, text(details, R.id.tv_ordeNumber));
		ImageView rating = details.findViewById(R.id.img_evaluate);
		assertEquals(R.drawable.icon_history_good, shadowOf(rating.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pendingReservationShowsItsDetailsAndCancels() throws Exception {
		login();
		int id = reserve(2);
		HistoryOrdeActivity history = open(HistoryOrdeActivity.class);
		ListView list = HistoryOrdeActivity.getListView(history).getRefreshableView();
		waitFor(() -> rows(list) == 2);
		row(list, id).performClick();
		HistoryMyOrdeUnFinishActivity details = next(history, HistoryMyOrdeUnFinishActivity.class);
		assertEquals("订单编号：" + id, text(details, R.id.tv_ordeNumber));
		// The start text shown is the first booking's, which reserve suffixed with its index 0.
		assertEquals(":厦门火车站0", text(details, R.id.tv_begin));
		// The countdown is filled in after the screen opens, so the test waits until it shows
		// minutes.
		waitFor(() -> text(details, R.id.tv_countdown).contains("分"));
		click(details, R.id.btn_title_right);
		waitForToast(app.getString(R.string.cancel_success));
		assertTrue(details.isFinishing());
		assertEquals(DispatchServer.CANCELLED, state(id));
		// The history list behind the closed details reloads to 1 row without the cancelled order.
		waitFor(() -> rows(list) == 1 && row(list, id) == null);
		String left = text(details, R.id.tv_countdown); // 页面已关闭，倒计时不再走
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(left, text(details, R.id.tv_countdown));
	}

	@Test
	public void currentCallOpensTheTaxiPage() throws Exception {
		login();
		int id = reserve(1);
		// Assigning a driver makes this booking the current call, and its row then opens the taxi
		// page instead of a details page.
		dispatch.assignDriver(id);
		waitFor(() -> app.getDriverInfo() != null);
		HistoryOrdeActivity history = open(HistoryOrdeActivity.class);
		ListView list = HistoryOrdeActivity.getListView(history).getRefreshableView();
		waitFor(() -> row(list, id) != null);
		row(list, id).performClick();
		next(history, OrderResultTaxiInfoActivity.class);
	}

	/** Books count taxis for later as OrderSubmitTask sends them (0x41 mode 2); returns the first order id. */
	private int reserve(int count) throws Exception {
		int before = dispatch.orders().size();
		for (int i = 0; i < count; i++)
			SocketClient.sendPickup(2, userId(), 60 + i, STATION, "厦门火车站" + i, "厦门大学", "");
		waitFor(() -> dispatch.orders().size() == before + count);
		// get(before) is the first order added by this call, since the list held before entries
		// when it started.
		return dispatch.orders().get(before).id;
	}

	private int userId() {
		return app.getLoginInfo().userInfo.userId;
	}

	private int state(int id) {
		for (DispatchServer.Order o : dispatch.orders())
			if (o.id == id)
				return o.state;
		// -1 when the server has no order with this id.
		return -1;
	}

	/** Order rows shown (the list also holds the pull header and footer). */
	private static int rows(ListView list) {
		// Gives 0 until an adapter is set. Otherwise, for example, 5 orders with one header and
		// one footer make a count of 7, which gives 5.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Only children that are laid out are searched, so an order scrolled off screen gives null
	 * just like a missing one.
	 */
	private static View row(ListView list, int orderId) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView number = list.getChildAt(i).findViewById(R.id.tv_orde);
			if (number != null && number.getText().toString().equals(String.valueOf(orderId)))
				return list.getChildAt(i);
		}
		return null;
	}

	/** Drags the rows up, at least once, until the last order shows. */
	private void scrollToEnd(ListView list) {
		// The first drag always runs. Further drags, up to 9 in all, run only while the last
		// visible position is before the last order row, that is count minus footers minus one.
		for (int i = 0; i == 0 || i < 9 && list.getLastVisiblePosition() < list.getCount() - 1 - list.getFooterViewsCount(); i++)
			drag(list, 300, 20);
	}

	/** A finger drag from y0 to y1. */
	private void drag(View view, float y0, float y1) {
		// All events share down time t. Ten moves 50 ms apart split the distance evenly, so 300 to
		// 20 goes 272, 244 and on to 20, and the up comes at 600 ms.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, y1, 0));
		// A second of idling lets the scroll, any load it starts and the list update finish before
		// the caller checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
