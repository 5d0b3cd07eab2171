/*
 * Tests the More menu, the update check and download, and the weather page against the app's
 * servers. The update tests point the app at HOST with checkForUpdate and follow the started
 * UpgradeService intent. install runs that service and waits for the install intent, then returns
 * the downloaded file's bytes. Download tests seed a partial apk and saved offsets in preferences
 * to exercise resuming, then switch off range support on the HTTP server. Other tests stop or
 * replace that server on port 8100 to get the error and no-update answers.
 */
package com.galbetra.doudoutaxi_passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.app.activity.MoreAboutActivity;
import com.galbetra.app.activity.MoreWebActivity;
import com.galbetra.app.service.UpgradeService;
import com.galbetra.doudoutaxi_passenger.activity.MainActivity;
import com.galbetra.doudoutaxi_passenger.activity.MapTaxiCallActivity;
import com.galbetra.doudoutaxi_passenger.activity.MoreActivity;
import com.galbetra.doudoutaxi_passenger.activity.MoreRetSubmitActivity;
import com.galbetra.doudoutaxi_passenger.activity.TutorialActivity;
import com.galbetra.doudoutaxi_passenger.activity.WeatherActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.HttpStandIn;
import unnamed.PrefsHelper;
import unnamed.StoragePaths;
import unnamed.WeatherFetcher;

/** The More menu (feedback, about, share, terms, tutorial, update check and download) and the weather page. */
public class MoreTest extends AppTestBase {
	/**
	 * The apk named in the server's update info. Its full download is 204800 bytes.
	 */
	private static final String APK = "taxi_passenger_2.0.1.apk";
	/**
	 * A new folder per test, used for replacement server data.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void feedbackIsCheckedThenSentWithTheUsersToken() {
		login();
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.btn_ret);
		MoreRetSubmitActivity ret = next(more, MoreRetSubmitActivity.class);
		// Three sends: empty text, text of spaces only, then real text. Only the last reaches the
		// server, stored as the phone number, a colon and the text.
		click(ret, R.id.btn_title_right);
		waitForToast("请输入反馈内容");
		type(ret, R.id.my_more_feedback_edt, "   ");
		click(ret, R.id.btn_title_right);
		waitForToast("提交失败");
		type(ret, R.id.my_more_feedback_edt, "司机很准时");
		click(ret, R.id.btn_title_right);
		waitForToast("提交成功，感谢您的反馈");
		assertTrue(ret.isFinishing());
		assertEquals(Arrays.asList(PHONE + ": 司机很准时"), dispatch.feedback());
	}

	@Test
	public void aboutShareTermsTutorialAndAdPagesOpen() {
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.btn_about);
		MoreAboutActivity about = next(more, MoreAboutActivity.class);
		// The app reports version 1.0, the same version the upgrade data in the last update test
		// uses to produce the no-newer answer.
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

		click(more, R.id.btn_tell);
		// Sharing goes through a chooser that wraps the text intent in EXTRA_INTENT.
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(more.getString(R.string.tell_content), share.getStringExtra(Intent.EXTRA_TEXT));

		click(more, R.id.btn_agreement);
		WebView terms = next(more, MoreWebActivity.class).findViewById(R.id.webview);
		assertEquals("file:///android_asset/explanation.html", shadowOf(terms).getLastLoadedUrl());

		click(more, R.id.btn_help);
		TutorialActivity tutorial = next(more, TutorialActivity.class);
		click(tutorial, R.id.btn_start);
		assertTrue(tutorial.isFinishing());
		assertNull(shadowOf(tutorial).getNextStartedActivity()); // closes only, no map screen
		// Starting the tutorial from More leaves the first-run flag true or unset.
		assertTrue(PrefsHelper.getPrefs(app).getBoolean("sha_isfirst", true));

		MainActivity main = open(MainActivity.class);
		click(main, R.id.btn_ad);
		MoreWebActivity ad = next(main, MoreWebActivity.class);
		assertEquals("活动", ((TextView) ad.findViewById(R.id.textview_title_content)).getText().toString());
		assertEquals("http://www.taxi-portal.example:7569/wap.html", shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	private MoreActivity checkForUpdate() {
		// The app is pointed at HOST before the menu opens, so the check goes to the HTTP server
		// listening there on port 8100.
		app.setIpAddress(HOST);
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.btn_updata);
		return more;
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		MoreActivity more = checkForUpdate();
		// The offer is a custom dialog shown once the update info arrives, with the change list in
		// its text view.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("1. 预约叫车更方便\n2. 修复若干问题", ((TextView) offer.findViewById(R.id.conten)).getText().toString());
		offer.findViewById(R.id.btn_ok).performClick();
		assertFalse(offer.isShowing());
		Intent download = shadowOf(more).getNextStartedService();
		assertEquals("http://" + HOST + ":8100/apk/" + APK, download.getStringExtra("intent_updata"));
		// Any apk left from an earlier test is deleted so this download starts from zero.
		new File(StoragePaths.appPath, APK).delete();
		assertEquals(204800, install(download).length);
		// A finished download leaves the saved offset at -1.
		assertEquals(-1, PrefsHelper.getInt(app, "download"));
	}

	/** Runs UpgradeService as the system would and waits for the install screen; returns the apk's bytes. */
	private byte[] install(Intent download) throws Exception {
		// Robolectric only records started services, so the service is built and started by hand
		// from the given intent.
		Robolectric.buildService(UpgradeService.class, download).create().startCommand(0, 1);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first active notification must carry the finished ticker text.
		assertEquals("下载完成", nm.getActiveNotifications()[0].getNotification().tickerText);
		File apk = new File(install.getData().getPath());
		assertEquals(new File(StoragePaths.appPath, APK), apk);
		byte[] bytes = Files.readAllBytes(apk.toPath());
		// The apk is deleted after reading so that the next install starts without it.
		apk.delete();
		return bytes;
	}

	@Test
	public void aStoppedDownloadResumesFromTheSavedOffset() throws Exception {
		File apk = new File(StoragePaths.appPath, APK);
		apk.getParentFile().mkdirs();
		// A 100000-byte part filled with sevens, together with the saved offset and full size,
		// stands for a download stopped partway.
		byte[] half = new byte[100000];
		Arrays.fill(half, (byte) 7);
		Files.write(apk.toPath(), half);
		PrefsHelper.putInt(app, "download", half.length);
		PrefsHelper.putInt(app, "NEWSIZE", 204800);
		Intent download = new Intent(app, UpgradeService.class).putExtra("intent_updata", "http://" + HOST + ":8100/apk/" + APK);
		byte[] got = install(download);
		assertEquals(204800, got.length);
		assertTrue(Arrays.equals(half, Arrays.copyOf(got, half.length))); // kept, not fetched again
		// The bytes right after the part must come from the server, not be more sevens.
		assertFalse(got[half.length] == 7 && got[half.length + 1] == 7);
		http.ranges = false; // a server without ranges sends the whole file: it replaces the part, not follows it
		Files.write(apk.toPath(), half);
		PrefsHelper.putInt(app, "download", half.length);
		byte[] whole = install(download);
		assertEquals(204800, whole.length);
		// The second half must match what the range download fetched, and the start must no longer
		// be sevens, showing the whole file replaced the part.
		assertTrue(Arrays.equals(Arrays.copyOfRange(got, half.length, got.length), Arrays.copyOfRange(whole, half.length, whole.length)));
		assertFalse(whole[0] == 7 && whole[1] == 7);
	}

	@Test
	public void noNewerVersionOrNoServerIsToldInAToast() throws Exception {
		// With the server stopped, the check gives the network-error toast. A new server on the
		// same port then serves version 1.0, which gives the no-newer toast.
		http.stop();
		checkForUpdate();
		waitForToast("网络异常");
		Path older = tmp.getRoot().toPath();
		// The new data folder also gets the weather file from the stub data.
		Files.copy(Path.of("stubs/server/data/weather.properties"), older.resolve("weather.properties"));
		Files.writeString(older.resolve("upgrade.properties"), "version=1.0\napk=a.apk\napkSize=1\ncharacteristic=x\n");
		http = new HttpStandIn(8100, older.toString());
		http.start();
		checkForUpdate();
		waitForToast("无最新版本");
	}

	@Test
	public void weatherIsFetchedThroughTheProxyAndStopsAtTheBlankedIconTable() {
		// The fetcher on its own returns the city, so the failure below comes only when the
		// weather screen uses the result.
		assertEquals("厦门", new WeatherFetcher(app).getWeather().city);
		MainActivity main = open(MainActivity.class);
		click(main, R.id.weather);
		// The stand-in's 厦门 weather is read and parsed; its img3 (3) then indexes the blanked, empty icon table.
		ArrayIndexOutOfBoundsException stop = assertThrows(ArrayIndexOutOfBoundsException.class, () -> {
			next(main, WeatherActivity.class);
			// The condition never holds, so the block can only end by the screen's exception.
			waitFor(() -> false);
		});
		assertEquals("Index 3 out of bounds for length 0", stop.getMessage());
		assertEquals("onPostExecute", stop.getStackTrace()[0].getMethodName());
	}
}
