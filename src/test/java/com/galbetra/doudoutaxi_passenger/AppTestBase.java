package com.galbetra.doudoutaxi_passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galbetra.androidapi.GalbetraBaseActivity;

import com.galbetra.doudoutaxi_passenger.service.NetWorkService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import standin.DispatchServer;
import standin.HttpStandIn;
import unnamed.PrefsHelper;
import unnamed.SocketClient;

/** Starts the stand-in servers for each test and drives the app's screens the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String HOST = System.getProperty("standin.host", "127.0.0.1");
	/** The user the dispatch stand-in knows from stubs/server/data/users.txt. */
	protected static final long PHONE = 13800138000L;
	protected static final String PASSWORD = "123456";

	protected DispatchServer dispatch;
	protected HttpStandIn http;
	protected MyApplication app;
	private final Map<ActivityController<?>, List<BroadcastReceiver>> screens = new LinkedHashMap<>();

	@Before
	public void startStandIns() throws Exception {
		// PrefsHelper caches the preferences of the first application it saw, and the list of open screens
		// is static: each test has a new application and no screen open.
		PrefsHelper.prefs = null;
		GalbetraBaseActivity.activities.clear();
		dispatch = new DispatchServer(7002, "stubs/server/data");
		dispatch.start();
		http = new HttpStandIn(8100, "stubs/server/data");
		http.start();
		System.setProperty("http.proxyHost", HOST);
		System.setProperty("http.proxyPort", "8100");
		app = MyApplication.getInstance();
	}

	@After
	public void stopStandIns() throws Exception {
		SocketClient.cancelHeartbeat();
		SocketClient.disconnect();
		dispatch.stop();
		http.stop();
	}

	/** The server address is entered on the splash; NetWorkService connects and the F1 key arrives. */
	protected void connect() {
		app.setIpAddress(HOST);
		Robolectric.buildService(NetWorkService.class).create().startCommand(0, 1);
		waitFor(() -> SocketClient.sendEnabled);
	}

	/** Connected and logged in as the stand-in's known user, as the automatic login after F1 does. */
	protected void login() {
		PrefsHelper.putLong(app, "userPhone", PHONE);
		PrefsHelper.putString(app, "userPsw", PASSWORD);
		connect();
		waitFor(() -> app.getLoginInfo() != null);
	}

	/** Each turn, as the system does, a finished screen is destroyed; it must not leave a receiver of its own registered. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			screens.entrySet().removeIf(e -> {
				if (!e.getKey().get().isFinishing())
					return false;
				e.getKey().pause().stop().destroy();
				for (BroadcastReceiver r : e.getValue())
					if (shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == r))
						fail(e.getKey().get().getClass().getSimpleName() + " left " + r + " registered");
				return true;
			});
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens a screen and notes the receivers it registers. */
	protected <A extends Activity> A open(Class<A> screen, Intent intent) {
		List<ShadowApplication.Wrapper> before = shadowOf(app).getRegisteredReceivers();
		ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
		List<BroadcastReceiver> own = new ArrayList<>();
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (!before.contains(w))
				own.add(w.broadcastReceiver);
		screens.put(controller, own);
		return controller.get();
	}

	protected <A extends Activity> A open(Class<A> screen) {
		return open(screen, new Intent(app, screen));
	}

	/** The screen that `from` started, opened as the system would. */
	protected <A extends Activity> A next(Activity from, Class<A> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	protected <A extends Activity> A nextWhenStarted(Activity from, Class<A> screen) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, screen);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	protected void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString()));
	}
}
