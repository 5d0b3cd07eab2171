/*
 * Drives the passenger app's start-up and account screens under Robolectric, checking each step
 * through toasts, dialogs, started services, saved preferences and the static state of
 * SocketClient. Most tests call connect() first and then reach the login screen from the More
 * screen, because a logged-out tap on manage leads there. Robolectric only records started
 * services, so a test that needs the network service running builds it from the recorded intent.
 * Replies come back asynchronously, so checks go through waitFor and waitForToast rather than
 * asserting at once. Credentials saved in preferences before a connection make the service log in
 * by itself once it connects.
 */
package com.galbetra.doudoutaxi_passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.ForgetPswActivity;
import com.galbetra.doudoutaxi_passenger.activity.LoginActivity;
import com.galbetra.doudoutaxi_passenger.activity.LogoActivity;
import com.galbetra.doudoutaxi_passenger.activity.MainActivity;
import com.galbetra.doudoutaxi_passenger.activity.MapTaxiCallActivity;
import com.galbetra.doudoutaxi_passenger.activity.MoreActivity;
import com.galbetra.doudoutaxi_passenger.activity.RegistActivity;
import com.galbetra.doudoutaxi_passenger.activity.TutorialActivity;
import com.galbetra.doudoutaxi_passenger.service.NetWorkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashHandler;
import unnamed.HttpFetcher;
import unnamed.PrefsHelper;
import unnamed.SocketClient;

/** The splash and its server-address prompt, the connection, the tutorial, registration, login, forgotten password and network loss. */
public class StartTest extends AppTestBase {

	/**
	 * Fails the test unless the most recent dialog is still up, so callers only ever get the
	 * address prompt while it shows.
	 */
	private static Dialog addressPrompt() {
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		return prompt;
	}

	/**
	 * Reads baseUrl through an anonymous subclass, giving the address a fetcher built from the
	 * current app state uses; this is how the tests see which host a typed or skipped address led
	 * to.
	 */
	private String baseUrl() {
		var fetcher = new HttpFetcher(app) {
			String base() {
				return baseUrl;
			}
		};
		return fetcher.base();
	}

	@Test
	public void enteredHostIsWhereTheAppConnectsAndLogsInAgain() {
		// Saved credentials make the service log in by itself once it connects, which the wait for
		// login info below relies on.
		PrefsHelper.putLong(app, "userPhone", PHONE);
		PrefsHelper.putString(app, "userPsw", PASSWORD);
		LogoActivity logo = open(LogoActivity.class);
		Dialog prompt = addressPrompt();
		prompt.findViewById(R.id.btn_ok).performClick(); // empty entry: nothing happens
		assertTrue(prompt.isShowing());
		// No service starts before an address is confirmed.
		assertNull(shadowOf(app).getNextStartedService());
		((android.widget.EditText) prompt.findViewById(R.id.edittext_address)).setText(HOST);
		prompt.findViewById(R.id.btn_ok).performClick();
		assertFalse(prompt.isShowing());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(NetWorkService.class.getName(), service.getComponent().getClassName());
		next(logo, MapTaxiCallActivity.class);
		assertEquals("http://" + HOST + ":8100/", baseUrl());
		// Robolectric only records the start, so the service is built from the recorded intent and
		// started by hand; this is what opens the socket to the typed host.
		Robolectric.buildService(NetWorkService.class, service).create().startCommand(0, 1);
		waitFor(() -> app.getLoginInfo() != null);
		assertEquals(HOST, SocketClient.socket.getInetAddress().getHostAddress());
		// A completed login leaves sending enabled and the heartbeat timer running.
		assertTrue(SocketClient.sendEnabled);
		assertNotNull(SocketClient.heartbeatTimer);
		assertEquals("张先生", app.getLoginInfo().userInfo.name);
		MainActivity main = open(MainActivity.class); // leaving the app: back twice on the home hub
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second back press leaves the app, which stops the network service and drops the
		// socket.
		assertEquals(NetWorkService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(SocketClient.socket);
	}

	@Test
	public void skipKeepsTheBuiltInAddresses() {
		LogoActivity logo = open(LogoActivity.class);
		Dialog prompt = addressPrompt();
		// Skipping keeps the built-in address, yet still starts the service and moves on to the
		// map.
		prompt.findViewById(R.id.btn_wai).performClick();
		assertFalse(prompt.isShowing());
		next(logo, MapTaxiCallActivity.class);
		assertEquals(NetWorkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// what HttpFetcher uses; the service is not run, so nothing connects
		assertEquals("http://203.0.113.20:8100/", baseUrl());
	}

	@Test
	public void splashShowsTheTutorialOnTheFirstRunAndTheMapAfterwards() {
		// With an address already set, opening the splash starts the service at once; in the first
		// test nothing started until the prompt was answered.
		app.setIpAddress(HOST);
		LogoActivity logo = open(LogoActivity.class);
		assertEquals(NetWorkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		waitFor(logo::isFinishing);
		TutorialActivity tutorial = next(logo, TutorialActivity.class);
		click(tutorial, R.id.btn_start);
		next(tutorial, MapTaxiCallActivity.class);
		// A second opening goes straight to the map, so finishing the tutorial on the first run is
		// remembered.
		logo = open(LogoActivity.class);
		waitFor(logo::isFinishing);
		next(logo, MapTaxiCallActivity.class);
	}

	/**
	 * Reaches login the way a logged-out user does: the manage button toasts a login request and
	 * opens the login screen.
	 */
	private LoginActivity loginFromMore() {
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.btn_manage);
		waitForToast("请先登录");
		return next(more, LoginActivity.class);
	}

	@Test
	public void registerWithThePinThenLoggedInAndSaved() {
		connect();
		LoginActivity login = loginFromMore();
		click(login, R.id.btn_title_right);
		RegistActivity regist = next(login, RegistActivity.class);
		// Ten digits are refused before any PIN is requested.
		type(regist, R.id.edt_phone, "1390013900");
		click(regist, R.id.linearlayout_pin);
		waitForToast("请输入正确的手机号码");
		type(regist, R.id.edt_phone, "13900139000");
		click(regist, R.id.linearlayout_pin);
		// The PIN arrives in a toast after a four-character prefix; for a toast reading the prefix
		// then 4821, substring(4) gives 4821.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码："));
		String pin = ShadowToast.getTextOfLatestToast().toString().substring(4);
		// Each refused attempt below changes one thing from a valid form, so each toast names one
		// rule: a space in the password, then a wrong PIN, then a phone already registered.
		type(regist, R.id.edt_psw, "abc 123");
		type(regist, R.id.edt_pin, pin);
		click(regist, R.id.btn_regist);
		waitForToast("密码不能包含空格");
		type(regist, R.id.edt_psw, "abc123");
		// Picks a PIN sure to differ from the one sent: 1001 if the sent PIN is 1000, otherwise
		// 1000.
		type(regist, R.id.edt_pin, pin.equals("1000") ? "1001" : "1000");
		click(regist, R.id.btn_regist);
		waitForToast("验证码错误");
		type(regist, R.id.edt_phone, String.valueOf(PHONE));
		type(regist, R.id.edt_pin, pin);
		click(regist, R.id.btn_regist);
		waitForToast("该手机号码已注册");
		// Only the phone changes; the right PIN and the valid password typed earlier stay in their
		// fields.
		type(regist, R.id.edt_phone, "13900139000");
		click(regist, R.id.btn_regist);
		// Registering logs the new user in and also finishes the login screen behind it.
		waitFor(() -> app.getLoginInfo() != null && login.isFinishing());
		assertTrue(dispatch.users().containsKey(13900139000L));
		assertEquals(13900139000L, (long) PrefsHelper.getLong(app, "userPhone", 0));
		assertEquals("abc123", PrefsHelper.getString(app, "userPsw", ""));
		// The success dialog's button closes the registration screen.
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		done.findViewById(R.id.btn_receive).performClick();
		assertTrue(regist.isFinishing());
		waitFor(regist::isDestroyed);
	}

	@Test
	public void loginChecksPhoneAndPasswordThenKeepsTheUser() {
		connect();
		LoginActivity login = loginFromMore();
		// A letter in the phone is refused before any request.
		type(login, R.id.edt_user, "1380013800a");
		click(login, R.id.btn_login);
		waitForToast("请输入正确的手机号码");
		type(login, R.id.edt_user, String.valueOf(PHONE));
		type(login, R.id.edt_psw, "654321");
		click(login, R.id.btn_login);
		waitForToast("用户名或密码错误");
		assertNull(app.getLoginInfo());
		type(login, R.id.edt_psw, PASSWORD);
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		// Login sets result code 1 as it finishes.
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals("张先生", app.getLoginInfo().userInfo.name);
		assertEquals(PHONE, (long) PrefsHelper.getLong(app, "userPhone", 0));
		assertEquals(PASSWORD, PrefsHelper.getString(app, "userPsw", ""));
	}

	@Test
	public void forgottenPasswordGetsANewOneThenLogsIn() {
		connect();
		LoginActivity login = loginFromMore();
		click(login, R.id.tv_forget_psw);
		ForgetPswActivity forget = next(login, ForgetPswActivity.class);
		// The phone is checked in order: empty, then wrongly formatted with dashes, then not
		// registered; a registered phone gets a new password.
		click(forget, R.id.save_code);
		waitForToast("请输入手机号码");
		type(forget, R.id.edt_phone, "139-0013-9000");
		click(forget, R.id.save_code);
		waitForToast("请输入正确的手机号码");
		type(forget, R.id.edt_phone, "13900139000");
		click(forget, R.id.save_code);
		waitForToast("该手机号码未注册");
		type(forget, R.id.edt_phone, String.valueOf(PHONE));
		click(forget, R.id.save_code);
		waitForToast("新密码已发送，请查收");
		// The new password is read from dispatch's user record and must differ from the old one;
		// logging in with it then saves it in place of the old.
		String sent = dispatch.users().get(PHONE).password;
		assertFalse(PASSWORD.equals(sent));
		type(forget, R.id.edt_psw, sent);
		click(forget, R.id.btn_find_psw);
		waitFor(forget::isFinishing);
		assertEquals(PHONE, app.getLoginInfo().userInfo.phone);
		assertEquals(sent, PrefsHelper.getString(app, "userPsw", ""));
	}

	@Test
	public void loginAndRegistrationOnADroppedConnectionAreToldAsANetworkError() throws Exception {
		connect();
		LoginActivity login = loginFromMore();
		SocketClient.socket.close(); // the connection drops while the app still counts it open
		type(login, R.id.edt_user, String.valueOf(PHONE));
		type(login, R.id.edt_psw, PASSWORD);
		click(login, R.id.btn_login);
		// The failed send shows the network-error toast and closes the waiting dialog instead of
		// leaving it up.
		waitForToast(app.getString(R.string.net_err));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(login, R.id.btn_title_right);
		RegistActivity regist = next(login, RegistActivity.class);
		type(regist, R.id.edt_phone, "13900139000");
		type(regist, R.id.edt_psw, "abc123");
		type(regist, R.id.edt_pin, "1234");
		// Clears the earlier network-error toast so the wait below can pass only on one raised by
		// the registration.
		ShadowToast.reset();
		click(regist, R.id.btn_regist);
		waitForToast(app.getString(R.string.net_err));
	}

	@Test
	public void aHeartbeatOnADroppedConnectionLetsGoOfItsWakeLock() throws Exception {
		connect();
		SocketClient.socket.close(); // the connection drops while the app still counts it open
		// Clears earlier wake locks so the latest one is the heartbeat's.
		ShadowPowerManager.clearWakeLocks();
		SocketClient.startHeartbeat(); // as each F1 does: the first beat goes out at once
		// The beat's lock must be taken exactly once and released again even though its write goes
		// to a closed socket.
		waitFor(() -> {
			PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
			return lock != null && shadowOf(lock).getTimesHeld() == 1 && !lock.isHeld();
		});
	}

	@Test
	public void aCrashGoesToThePreviousHandlerAndEndsTheProcess() throws Exception {
		List<Throwable> previous = new ArrayList<>();
		// Installed first so CrashHandler wraps it; it records each exception forwarded to it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
		CrashHandler.getInstance().init(app); // as the application does at start, over the system's handler
		MoreActivity more = open(MoreActivity.class);
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("crash");
		});
		crash.start();
		crash.join();
		// The uncaught exception is passed on to the earlier handler, the open screen is finished
		// and the process is killed.
		assertEquals("crash", previous.get(0).getMessage());
		assertTrue(more.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		ShadowProcess.clearKilledProcesses(); // the second exit 40 s later kills again; waited for here, so it closes no later test's screens
		// Polls every 100 ms for up to 60 seconds, so a missing second kill fails the test rather
		// than hanging it.
		long end = System.currentTimeMillis() + 60000;
		while (!ShadowProcess.wasKilled(android.os.Process.myPid())) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	private void network(boolean up) {
		// Sets the active network to Wi-Fi, connected or not by up, then sends the connectivity
		// broadcast the app reacts to.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, up));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void losingTheNetworkTellsTheScreenAndItsReturnReconnectsAndLogsIn() {
		connect(); // nobody logged in: no login follows the reconnection, so nothing is left waiting for one
		MoreActivity more = open(MoreActivity.class);
		// First cycle, with no saved credentials: the drop clears the socket and the return
		// reconnects without a waiting dialog.
		network(false);
		waitFor(() -> SocketClient.socket == null);
		network(true);
		waitFor(() -> SocketClient.sendEnabled);
		Dialog none = ShadowDialog.getLatestDialog();
		assertTrue(none == null || !none.isShowing());
		// With credentials saved, the next reconnection logs in by itself.
		PrefsHelper.putLong(app, "userPhone", PHONE);
		PrefsHelper.putString(app, "userPsw", PASSWORD);
		network(false);
		waitFor(() -> SocketClient.socket == null);
		network(true);
		waitFor(() -> app.getLoginInfo() != null);
		// While logged in, a drop also toasts, disables sending and shows a waiting dialog; the
		// return reconnects, logs in again, toasts success and closes that dialog without
		// finishing the open screen.
		network(false);
		waitForToast("网络已断开");
		assertFalse(SocketClient.sendEnabled);
		assertNull(SocketClient.socket);
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		network(true);
		waitFor(() -> !waiting.isShowing());
		assertTrue(SocketClient.sendEnabled);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast().toString());
		assertFalse(more.isFinishing());
	}
}
