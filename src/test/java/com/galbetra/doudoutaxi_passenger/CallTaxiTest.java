/*
 * Runs the passenger app's taxi-call flow under Robolectric against a local dispatch server. The
 * flow covers the request screen, the waiting countdown, the taxi page once a driver is assigned,
 * boarding and rating, and the server's cancel, ask-if-take-taxi and unlogin pushes. Before each
 * test, slowDrivers swaps in a server whose drivers answer late and then logs in. Most tests start
 * from call(), which sends a call from the request screen and returns the waiting screen.
 * Countdowns and dialogs move in test time by idling the main looper, and results are checked both
 * on screen and in the orders the server recorded.
 */
package com.galbetra.doudoutaxi_passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dsadddde.wenzhou.R;

import com.galbetra.doudoutaxi_passenger.activity.AskDialogActivity;
import com.galbetra.doudoutaxi_passenger.activity.MainActivity;
import com.galbetra.doudoutaxi_passenger.activity.MapTaxiCallActivity;
import com.galbetra.doudoutaxi_passenger.activity.MapWattingActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultTaxiInfoActivity;
import com.galbetra.doudoutaxi_passenger.activity.TaxiCallRequestActivity;
import com.galbetra.doudoutaxi_passenger.activity.TaxiEvaluationActivity;
import com.galbetra.doudoutaxi_passenger.activity.TaxiInfoActivity;
import com.galbetra.doudoutaxi_passenger.service.GetTaxiPosService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import org.robolectric.shadows.ShadowDialog;

import standin.DispatchServer;
import unnamed.SocketClient;

public class CallTaxiTest extends AppTestBase {

	/** The driver comes 3 s after D1, so the waiting page is open by then. */
	@Before
	public void slowDrivers() throws Exception {
		// The base class's server is replaced by one reading a temporary copy of the stub data, so
		// the appended delay line never touches the shared data folder.
		dispatch.stop();
		Path dir = Files.createTempDirectory("dispatch");
		for (String f : new String[] {"users.txt", "drivers.txt", "dispatch.properties"})
			Files.copy(Paths.get("stubs/server/data", f), dir.resolve(f));
		Files.writeString(dir.resolve("dispatch.properties"), "driverDelayMs=3000\n", StandardOpenOption.APPEND);
		dispatch = new DispatchServer(7002, dir.toString());
		dispatch.start();
		// Login comes after the new server is up, so the session belongs to the server that will
		// take the calls.
		login();
	}

	/** The request screen as the map screen opens it, the call sent, the waiting screen opened on D1 01. */
	private MapWattingActivity call() {
		// This address is shorter than the map's 13-character one, which the first test shows is
		// refused for length, so this call is accepted.
		Intent intent = new Intent(app, TaxiCallRequestActivity.class).putExtra("intent_addr", "厦禾路900号")
				.putExtra("intent_lat", 24.4716).putExtra("intent_lon", 118.1244);
		TaxiCallRequestActivity request = open(TaxiCallRequestActivity.class, intent);
		click(request, R.id.btn_taxicall_request);
		return nextWhenStarted(request, MapWattingActivity.class);
	}

	/**
	 * Returns the resource id an ImageView's drawable was created from. The countdown test
	 * subtracts R.drawable.ic_0 from it to read a digit, so ic_3 gives 3.
	 */
	private static int image(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Moves the paused main looper's clock forward by ms and runs every task and delayed message
	 * due in that span, which is how the countdown advances without real waiting.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * True only while the latest alert dialog is still showing with exactly the given string
	 * resource as its message; no dialog, a dismissed one or another message gives false.
	 */
	private boolean shows(int message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() && app.getString(message).equals(String.valueOf(shadowOf(dialog).getMessage()));
	}

	@Test
	public void requestTakesTheMapAddressAsksTheCostAndSendsTheCall() {
		MapTaxiCallActivity map = open(MapTaxiCallActivity.class);
		// The map resolves its centre to an address asynchronously, and the request screen takes
		// that address over.
		waitFor(() -> text(map, R.id.textview_address).equals("厦门市思明区厦禾路900号"));
		click(map, R.id.btn_call_taxi);
		TaxiCallRequestActivity request = next(map, TaxiCallRequestActivity.class);
		assertEquals("厦门市思明区厦禾路900号", text(request, R.id.edittext_start_addr));
		// The cost arrives after the screen opens, so it is waited for rather than read at once.
		waitFor(() -> "3.5".equals(text(request, R.id.textview_cost)));
		for (int i = 0; i < 3; i++)
			click(request, R.id.btn_usetime_right);
		assertEquals("15分钟", text(request, R.id.textview_usetime));
		// One left tap steps back from 15 to 10 minutes; those 10 minutes are what the order must
		// carry at the end.
		click(request, R.id.btn_usetime_left);
		assertEquals("10分钟", text(request, R.id.textview_usetime));
		// the map's address has 13 characters
		click(request, R.id.btn_taxicall_request);
		waitForToast(app.getString(R.string.addr_length_cannot_12));
		// An empty address gives a different toast. Neither refused attempt reaches the server, as
		// the still-empty order list shows.
		type(request, R.id.edittext_start_addr, "");
		click(request, R.id.btn_taxicall_request);
		waitForToast(app.getString(R.string.start_addr));
		assertTrue(dispatch.orders().isEmpty());
		type(request, R.id.edittext_start_addr, "厦禾路900号");
		click(request, R.id.btn_taxicall_request);
		nextWhenStarted(request, MapWattingActivity.class);
		// The only recorded order holds the short address, the 10 minutes and type 1; HistoryTest
		// books later rides with mode 2 instead.
		DispatchServer.Order order = dispatch.orders().get(0);
		assertEquals("厦禾路900号", order.from);
		assertEquals(10, order.minutes);
		assertEquals(1, order.type);
	}

	@Test
	public void aCallOnADroppedConnectionIsToldAndFreesTheScreen() throws Exception {
		Intent intent = new Intent(app, TaxiCallRequestActivity.class).putExtra("intent_addr", "厦禾路900号")
				.putExtra("intent_lat", 24.4716).putExtra("intent_lon", 118.1244);
		TaxiCallRequestActivity request = open(TaxiCallRequestActivity.class, intent);
		waitFor(() -> "3.5".equals(text(request, R.id.textview_cost)));
		SocketClient.socket.close(); // the connection drops while the app still counts it open
		click(request, R.id.btn_taxicall_request);
		waitForToast(app.getString(R.string.net_err));
		// The dialog shown while sending must be closed after the failure, so the screen can be
		// used again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(dispatch.orders().isEmpty());
	}

	@Test
	public void waitingCountsDownAndOffersThePhoneWhenTheTimeRunsOut() {
		MapWattingActivity waiting = call();
		// Readings are timed from when call() returned: the left image shows ic_3 after 5.5 s and
		// ic_0 after 30.5 s.
		idle(5500);
		assertEquals(R.drawable.ic_3, image(waiting, R.id.imageview_left));
		idle(25000);
		assertEquals(R.drawable.ic_0, image(waiting, R.id.imageview_left));
		// The right digit is read as an offset from ic_0, so ic_7 would give 7; one more second
		// must lower it by exactly one.
		int seconds = image(waiting, R.id.imageview_right) - R.drawable.ic_0;
		idle(1000);
		assertEquals(seconds - 1, image(waiting, R.id.imageview_right) - R.drawable.ic_0);
		// The no-taxi dialog must not appear yet; nine more seconds, 40.5 s in all, bring it up.
		assertFalse(shows(R.string.no_taxi_if_take_phone));
		idle(9000);
		assertTrue(shows(R.string.no_taxi_if_take_phone));
		// The negative button is the one that closes the waiting screen here.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(waiting::isFinishing);
	}

	@Test
	public void aDriverFoundOpensTheTaxiPageAndAThirdCallFindsNone() {
		// Each of the first two calls gets a driver, and its waiting screen must be finishing once
		// the taxi page starts. The third call's wait instead ends in the no-taxi dialog.
		for (int i = 0; i < 2; i++) {
			MapWattingActivity waiting = call();
			nextWhenStarted(waiting, OrderResultTaxiInfoActivity.class);
			assertTrue(waiting.isFinishing());
		}
		call();
		waitFor(() -> shows(R.string.no_taxi_if_take_phone));
	}

	@Test
	public void cancellingTheWaitAsksThenCancelsTheCall() {
		MapWattingActivity waiting = call();
		// The title's right button only asks. The positive answer sends the cancel, after which
		// the server marks the order CANCELLED and the waiting screen closes.
		click(waiting, R.id.btn_title_right);
		assertTrue(shows(R.string.cancel_order_sure));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(app.getString(R.string.cancel_success));
		assertTrue(waiting.isFinishing());
		assertEquals(DispatchServer.CANCELLED, dispatch.orders().get(0).state);
	}

	@Test
	public void taxiPageShowsTheDriverFollowsTheTaxiAndCancelsTheOrder() {
		OrderResultTaxiInfoActivity page = nextWhenStarted(call(), OrderResultTaxiInfoActivity.class);
		assertEquals("陈建国", text(page, R.id.tv_driverName));
		assertEquals("闽E·T3581", text(page, R.id.tv_carNum));
		// Robolectric records a started service without running it, so the test builds and starts
		// GetTaxiPosService itself from the intent the taxi page sent.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("闽E·T3581", started.getStringExtra("intent_carNO"));
		ServiceController<GetTaxiPosService> service = Robolectric.buildService(GetTaxiPosService.class, started).create().startCommand(0, 1);
		waitFor(() -> text(page, R.id.tv_distance).startsWith("距离:"));
		// The service is destroyed as soon as the first distance is shown, before the order is
		// cancelled.
		service.destroy();
		// the driver set off 800 m north of the caller and has driven 100 m
		assertEquals(700, Integer.parseInt(text(page, R.id.tv_distance).replaceAll("\\D", "")), 5);
		click(page, R.id.btn_title_right);
		// Cancelling goes through a custom dialog with its own confirm button, not an AlertDialog,
		// hence ShadowDialog and findViewById.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog).performClick();
		waitForToast(app.getString(R.string.cancel_success));
		assertTrue(page.isFinishing());
		// A confirmed cancel also clears the driver info held by the application.
		assertNull(app.getDriverInfo());
		assertEquals(DispatchServer.CANCELLED, dispatch.orders().get(0).state);
	}

	@Test
	public void onBoardOpensTheEvaluationWhichSendsBothRatings() {
		OrderResultTaxiInfoActivity page = nextWhenStarted(call(), OrderResultTaxiInfoActivity.class);
		// Boarding is confirmed in a custom dialog, and the server's order is BOARDED by the time
		// the evaluation screen has started.
		click(page, R.id.btn_alreadyOncar);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_oncar).performClick();
		TaxiEvaluationActivity evaluation = nextWhenStarted(page, TaxiEvaluationActivity.class);
		assertEquals(DispatchServer.BOARDED, dispatch.orders().get(0).state);
		assertEquals("闽E·T3581", text(evaluation, R.id.textview_carNum));
		((SeekBar) evaluation.findViewById(R.id.seekbar_system)).setProgress(0);
		click(evaluation, R.id.btn_sumbit);
		waitForToast(app.getString(R.string.evaluation_ok));
		assertTrue(evaluation.isFinishing());
		DispatchServer.Order order = dispatch.orders().get(0);
		assertEquals(DispatchServer.RATED, order.state);
		// the app sends its highest mark as 1 and its lowest as 3
		assertEquals(1, order.driverRating);
		assertEquals(3, order.systemRating);
	}

	@Test
	public void askIfTakeTaxiLetsTheOpenTaxiPageGoStraightToTheEvaluation() {
		OrderResultTaxiInfoActivity page = nextWhenStarted(call(), OrderResultTaxiInfoActivity.class);
		assertEquals(1, dispatch.pushAskIfTakeTaxi());
		waitFor(() -> app.askedIfTakeTaxi);
		// Once the push has set the flag, the looper is drained so that any screen the push would
		// start has started. None does, because the taxi page is open.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		click(page, R.id.btn_alreadyOncar);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_oncar).performClick();
		next(page, TaxiEvaluationActivity.class);
		// Boarding from the page still opens the evaluation, but the server's order stays
		// ASSIGNED, unlike the BOARDED state after normal boarding above.
		assertEquals(DispatchServer.ASSIGNED, dispatch.orders().get(0).state);
	}

	@Test
	public void askIfTakeTaxiWithoutTheTaxiPageOpensTheQuestion() {
		MapWattingActivity waiting = call();
		// The test waits until the waiting screen starts its next activity, then takes that intent
		// without launching it, so no taxi page exists when the push arrives.
		waitFor(() -> shadowOf(waiting).peekNextStartedActivity() != null);
		shadowOf(waiting).getNextStartedActivity(); // the taxi page is not opened
		assertEquals(1, dispatch.pushAskIfTakeTaxi());
		// With no taxi page open, the push starts the ask screen from the waiting screen, and
		// confirming it leads to the evaluation.
		AskDialogActivity ask = nextWhenStarted(waiting, AskDialogActivity.class);
		click(ask, R.id.btn_ok);
		next(ask, TaxiEvaluationActivity.class);
	}

	@Test
	public void serverCancelShowsTheNoticeAndUnloginClosesTheTaxiPages() {
		OrderResultTaxiInfoActivity page = nextWhenStarted(call(), OrderResultTaxiInfoActivity.class);
		assertEquals(1, dispatch.pushServerCancel());
		// The server's cancel clears the driver info even before the notice is answered.
		// Confirming the notice closes the taxi page.
		waitFor(() -> shows(R.string.order_cancel));
		assertNull(app.getDriverInfo());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(page::isFinishing);
		// A fresh call makes a new taxi page. The unlogin push then closes that page and clears
		// the login info, besides showing its toast.
		page = nextWhenStarted(call(), OrderResultTaxiInfoActivity.class);
		assertEquals(1, dispatch.pushUnlogin());
		waitForToast(app.getString(R.string.account_unlogin));
		assertTrue(page.isFinishing());
		assertNull(app.getLoginInfo());
	}

	@Test
	public void mainScreenTaxiButtonShowsTheDriverAndAsksItsPosition() {
		nextWhenStarted(call(), OrderResultTaxiInfoActivity.class);
		MainActivity main = open(MainActivity.class);
		click(main, R.id.btn_taxi);
		TaxiInfoActivity info = next(main, TaxiInfoActivity.class);
		assertEquals("陈建国", text(info, R.id.textview_driverName));
		assertEquals("闽E·T3581", text(info, R.id.textview_carNum));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("闽E·T3581", started.getStringExtra("intent_carNO"));
		ServiceController<GetTaxiPosService> service = Robolectric.buildService(GetTaxiPosService.class, started).create().startCommand(0, 1);
		// Progress is read from the taxi position stored on the application, since this page's
		// labels are not checked for it.
		waitFor(() -> app.getTaxiPos() != null);
		service.destroy();
		// the dispatcher cancels; the page opened again, as after a rotation, has no driver to call
		assertEquals(1, dispatch.pushServerCancel());
		waitFor(() -> app.getDriverInfo() == null);
		// The page is reopened from the old intent after the driver info is gone, and the
		// call-driver button must then start no activity.
		TaxiInfoActivity again = open(TaxiInfoActivity.class, info.getIntent());
		click(again, R.id.btn_callDriver);
		assertNull(shadowOf(again).getNextStartedActivity());
		info.finish();
		// The first page is finished and awaited until destroyed, so its lifecycle ends inside the
		// test.
		waitFor(info::isDestroyed);
	}
}
