/*
 * Covers the map call screen and the main screen. The tests check the address of the map's centre,
 * where each button leads, the pending-booking badge and current-call notice, the offline map
 * offer, and the session times kept in preferences. Screens are opened through the base class, and
 * navigation is checked from the intents each screen recorded as started. Some tests change global
 * state such as the active network, the external storage state and the static offline map, and set
 * back what later checks rely on.
 */
package com.galbetra.doudoutaxi_passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.app.activity.MoreWebActivity;
import com.galbetra.doudoutaxi_passenger.activity.HistoryOrdeActivity;
import com.galbetra.doudoutaxi_passenger.activity.LoginActivity;
import com.galbetra.doudoutaxi_passenger.activity.MainActivity;
import com.galbetra.doudoutaxi_passenger.activity.MapTaxiCallActivity;
import com.galbetra.doudoutaxi_passenger.activity.MoreActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultTaxiInfoActivity;
import com.galbetra.doudoutaxi_passenger.activity.TaxiCallRequestActivity;
import com.galbetra.doudoutaxi_passenger.activity.WeatherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.OfflineMapManager;
import unnamed.PrefsHelper;
import unnamed.SocketClient;

public class MapScreenTest extends AppTestBase {

	@Test
	public void mapShowsTheAddressOfItsCentre() {
		MapTaxiCallActivity map = open(MapTaxiCallActivity.class);
		TextView address = map.findViewById(R.id.textview_address);
		// The map starts by locating. The drag below is sent only once that has ended and the
		// first address is shown, so the next address can only come from the drag.
		waitFor(() -> !map.locateEnabled && "厦门市思明区厦禾路900号".equals(address.getText().toString()));
		long t = android.os.SystemClock.uptimeMillis();
		// A single down at y 0 and up at y 500 drags the map 500 pixels, moving its centre to a
		// point with a different address.
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 500, 0));
		waitFor(() -> "厦门市思明区湖滨南路619号".equals(address.getText().toString()));

		click(map, R.id.btn_call_taxi);
		Intent call = shadowOf(map).getNextStartedActivity();
		assertEquals(TaxiCallRequestActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("厦门市思明区湖滨南路619号", call.getStringExtra("intent_addr"));
		// The extras carry the centre in degrees: the map's E6 value divided by 1E6, so 24471600
		// gives 24.4716.
		assertEquals(map.mapView.getMapCenter().getLatitudeE6() / 1E6, call.getDoubleExtra("intent_lat", 0), 1E-6);
		assertEquals(map.mapView.getMapCenter().getLongitudeE6() / 1E6, call.getDoubleExtra("intent_lon", 0), 1E-6);
		click(map, R.id.btn_title_right);
		next(map, MainActivity.class);
		// 未登录时预约叫车先去登录
		click(map, R.id.btn_book_taxi);
		assertEquals(app.getString(R.string.plz_login), ShadowToast.getTextOfLatestToast());
		next(map, LoginActivity.class);
	}

	@Test
	public void badgeCountsPendingReservationsAndTheCallsDriverIsOneTapAway() throws Exception {
		login();
		// Two bookings (mode 2) are made before the map opens, so the badge appears on its first
		// load.
		for (int i = 0; i < 2; i++)
			SocketClient.sendPickup(2, app.getLoginInfo().userInfo.userId, 60, new double[] { 118.1244, 24.4716 }, "厦门火车站", "", "");
		waitFor(() -> dispatch.orders().size() == 2);
		MapTaxiCallActivity map = open(MapTaxiCallActivity.class);
		ImageView badge = map.findViewById(R.id.img_order_num);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		// The badge image for two pending bookings is icon_main_remove2. The current-call notice
		// stays hidden while no driver is assigned.
		assertEquals(R.drawable.icon_main_remove2, shadowOf(badge.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, map.findViewById(R.id.layout_order_notice).getVisibility());
		click(map, R.id.img_order_num);
		next(map, HistoryOrdeActivity.class);
		click(map, R.id.btn_book_taxi);
		next(map, OrderActivity.class);

		// Assigning a driver to the first booking makes the map show the notice, which leads to
		// the taxi page, and the main screen then shows the taxi status.
		dispatch.assignDriver(dispatch.orders().get(0).id);
		waitFor(() -> map.findViewById(R.id.layout_order_notice).getVisibility() == View.VISIBLE);
		click(map, R.id.layout_order_notice);
		next(map, OrderResultTaxiInfoActivity.class);
		MainActivity main = open(MainActivity.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.textview_taxi_status).getVisibility());
		click(main, R.id.btn_user);
		next(main, HistoryOrdeActivity.class);
	}

	@Test
	public void mainButtonsLeadWhereTheySay() {
		MainActivity main = open(MainActivity.class);
		// With no current call the taxi status is hidden. Because no one is logged in, the user
		// button leads to login.
		assertEquals(View.GONE, main.findViewById(R.id.textview_taxi_status).getVisibility());
		click(main, R.id.btn_taxi);
		next(main, MapTaxiCallActivity.class);
		click(main, R.id.btn_more);
		next(main, MoreActivity.class);
		click(main, R.id.weather);
		// The weather screen is checked only by the class in the started intent, not opened.
		assertEquals(WeatherActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.btn_ad);
		assertEquals(app.getString(R.string.ad), next(main, MoreWebActivity.class).getIntent().getStringExtra("intent_title"));
		click(main, R.id.btn_title_left);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel://" + app.getString(R.string.tel_NO), dial.getDataString());
		click(main, R.id.btn_user);
		next(main, LoginActivity.class);
	}

	@Test
	public void offlineMapOfferWithNetworkDownloadsToTheEnd() {
		OfflineMapManager.release(); // 静态的离线地图：上一个测试留下的不算
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Three passes: no network gives no offer, network with no mounted storage gives the
		// no-SD-card toast, and both together give the download offer.
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open(MainActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // 没有网络时无法下载，不提示
		shadowOf(cm).setActiveNetworkInfo(network);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		open(MainActivity.class);
		assertEquals(app.getString(R.string.nosdcard), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open(MainActivity.class);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.if_download_offlinemap), shadowOf(offer).getMessage());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast(app.getString(R.string.offlinemap_installed));
		// Accepting downloads until the update info for 255 reaches ratio 100, and only then does
		// the installed toast appear.
		assertEquals(100, OfflineMapManager.offlineMap.getUpdateInfo(255).ratio);
		// Released again so the static offline map does not carry over into other tests.
		OfflineMapManager.release();
	}

	@Test
	public void sessionTrackerNotesEachScreenShown() {
		// Setup runs onResume, which saves a resume time. Pausing then saves a duration of zero or
		// more.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> PrefsHelper.getLong(app, "session_resume_time", 0) > 0);
		main.pause();
		waitFor(() -> PrefsHelper.getLong(app, "session_duration", -1) >= 0);
	}
}
