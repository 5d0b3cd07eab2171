/*
 * Checks for a newer release. checkUpgrade starts a worker thread that fetches "version" from the
 * HTTP base URL, parses the JSON into a VersionCheck and compares its version with the installed
 * one, while a timeout is posted to the main looper. Both paths end in answer on the main thread,
 * and the token stored in currentCheck lets only the first of them reach the callback. init must
 * run before checkUpgrade because the worker uses the saved application context. show passes a
 * found version to the more screen's update dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galbetra.doudoutaxi_passenger.activity.MoreActivity;
import com.galbetra.doudoutaxi_passenger.model.VersionCheck;
import com.google.gson.Gson;

import java.io.InputStream;

/**
 * 检查新版本：向应用的HTTP服务器（HttpFetcher 的基本路径 + "version"）询问最新版本，
 * 与已安装的版本号比较，结果在主线程交给 UpgradeCallback
 */
public final class UpgradeDialogUtil {
	private static final long TIMEOUT_MILLIS = 15 * 1000;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static Context context;
	private static UpgradeCallback callback;
	private static Object currentCheck;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static void setCallback(UpgradeCallback upgradeCallback) {
		callback = upgradeCallback;
	}

	public static void checkUpgrade() {
		final Context appContext = context;
		// Each call gets a fresh token. A newer check replaces currentCheck, so both the older
		// check's result and its timeout are then ignored by answer.
		final Object check = new Object();
		currentCheck = check;
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				answer(check, 3, null);
			}
		}, TIMEOUT_MILLIS);
		new Thread() {
			@Override
			public void run() {
				// The state stays 2 when no stream comes back or when any step throws, including
				// parsing or reading the version numbers.
				int state = 2;
				VersionCheck latest = null;
				try {
					HttpFetcher fetcher = new HttpFetcher(appContext) {};
					fetcher.requestUrl = fetcher.baseUrl + "version";
					InputStream inputStream = fetcher.openStream();
					if (inputStream != null) {
						latest = (VersionCheck) new ResponseParser(appContext, inputStream) {
							@Override
							protected Object parse() {
								return new Gson().fromJson(body, VersionCheck.class);
							}
						}.getResult();
						state = isNewer(latest.version, VersionUtil.getVersionName(appContext)) ? 0 : 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final int result = state;
				final VersionCheck versionCheck = latest;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						answer(check, result, versionCheck);
					}
				});
			}
		}.start();
	}

	// 每次检查只回答一次：结果和超时谁先到就回答谁
	private static void answer(Object check, int state, VersionCheck versionCheck) {
		if (check == currentCheck) {
			currentCheck = null;
			if (callback != null) {
				callback.onUpgradeResult(state, versionCheck);
			}
		}
	}

	// 按点分隔的数字逐段比较版本号，如 "1.1" 比 "1.0" 新
	private static boolean isNewer(String latest, String installed) {
		String[] a = latest.split("\\.");
		String[] b = installed.split("\\.");
		// Missing segments count as 0, so "1.0" against "1" is equal and gives false. "1.10" beats
		// "1.9" because the segments are compared as numbers, 10 > 9.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	/**
	 * 用更多页面已有的升级提醒对话框提示新版本，确定后由 UpgradeService 下载
	 */
	public static void show(Context ctx, VersionCheck versionCheck) {
		// ctx must be a MoreActivity, otherwise the cast throws ClassCastException.
		MoreActivity activity = (MoreActivity) ctx;
		activity.versionCheck = versionCheck;
		MoreActivity.showUpdateDialog(activity);
	}
}
