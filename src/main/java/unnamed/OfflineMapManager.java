/*
 * Offers and runs an offline map download, showing progress in an ongoing notification.
 * promptDownload needs a network and an SD card; while offlineMap is null it creates the
 * MKOfflineMap, scans packages and, unless the element with cityID 255 is at 100 percent, shows a
 * non-cancelable dialog. Its yes button reaches startDownload through StartDownloadListener, which
 * starts the SDK download and builds the notification; OfflineMapStateListener then calls
 * updateProgress on each state change. All state is static and shared with those listeners, and
 * release cancels the notification and destroys the map object.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MapView;
import com.dsadddde.wenzhou.R;

import java.util.ArrayList;

@SuppressWarnings({"unused" })
public final class OfflineMapManager {
	public static MKOfflineMap	offlineMap			= null;
	static NotificationManager notificationManager;
	static Context				context;
	private static int			downloadRatio;
	/** 离线地图更新列表 */
	private static ArrayList<MKOLUpdateElement> updateElements = null;
	/** true 离线地图已安装 */
	static boolean					installed		= false;
	/** true 有新的离线包可下载 */
	static boolean							hasUpdate		= false;
	private static RemoteViews				progressView;
	static Notification						notification;

	public static void promptDownload(Context context) {
		int netWorkState;
		if (NetUtil.isNetworkConnected(context)) {
			// State 1 means connected through a default proxy host, 0 connected without one, 2 not
			// connected; only 2 skips the prompt.
			if (Proxy.getDefaultHost() != null) {
				netWorkState = 1;
			} else {
				netWorkState = 0;
			}
		} else {
			netWorkState = 2;
		}
		// The prompt path below runs only with a network (state 0 or 1): the download needs one.
		if (netWorkState != 2) {
			if (NetUtil.isSdCardAvailable()) {
				OfflineMapManager.context = context;
				// Only a call made while offlineMap is null scans and may prompt; later calls do
				// nothing until release clears it.
				if (offlineMap == null) {
					MapView mapView = new MapView(context);
					offlineMap = new MKOfflineMap();
					offlineMap.init(mapView.getController(),
							new OfflineMapStateListener());
					offlineMap.scan();
					updateElements = offlineMap.getAllUpdateInfo();
					if (updateElements != null && updateElements.size() > 0) {
						for (int i = 0; i < updateElements.size(); i++) {
							MKOLUpdateElement element = updateElements.get(i);
							// The first element with this cityID supplies downloadRatio, also the
							// starting progress in startDownload; with no such element it keeps
							// its earlier value, initially 0.
							if (element.cityID == 255) {
								downloadRatio = element.ratio;
								if (downloadRatio == 100) {
									installed = true;
								}
								break;
							}
						}
					}
					if (!installed) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								OfflineMapManager.context);
						if (!installed) {
							builder.setMessage(R.string.if_download_offlinemap);
						} else {
							if (hasUpdate) {
								builder.setMessage(R.string.has_updata);
							}
						}
						builder.setPositiveButton(R.string.yes,
								new StartDownloadListener());
						builder.setNegativeButton(R.string.no,
								new DismissListener());
						try {
							AlertDialog dialog = builder.create();
							dialog.setCancelable(false);
							// The system-alert window type lets the dialog appear without an
							// activity window; any failure creating or showing it is only printed.
							dialog.getWindow().setType(
									WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							dialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				ToastUtil.showToast(context, R.string.nosdcard);
			}
		}
	}

	// Rebuilds the notification view on each call, with the bar out of 100: ratio 40 gives the
	// text suffix (40%) and a bar at 40. startDownload must have set notification and
	// notificationManager first.
	static void updateProgress(int ratio) {
		progressView = new RemoteViews(context.getPackageName(),
				R.layout.notify_download_offlinemap);
		progressView.setTextViewText(R.id.textview_progress, context
				.getString(R.string.downloading_offlinemap) +
				"(" + ratio + "%)");
		progressView.setProgressBar(R.id.progressbar_download, 100, ratio,
				false);
		notification.contentView = progressView;
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = contentIntent;
		// Reusing id 65 makes each update replace the same notification, and release cancels it by
		// that id.
		notificationManager.notify(65, notification);
	}

	public static void startDownload(String cityName) {
		ArrayList<MKOLSearchRecord> records = offlineMap.searchCity(cityName);
		// Starts only when the name matches exactly one search record; zero or several matches
		// change nothing. Needs offlineMap from promptDownload.
		if (records != null && records.size() == 1) {
			int cityId = records.get(0).cityID;
			offlineMap.start(cityId);
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification(
					R.drawable.ic_launcher,
					context.getString(R.string.downloading_offlinemap),
					System.currentTimeMillis());
			// These flags keep the notification from being swiped away until the state listener
			// switches it to auto-cancel at 100 percent.
			notification.flags = Notification.FLAG_NO_CLEAR
					| Notification.FLAG_ONGOING_EVENT;
			updateProgress(downloadRatio);
		}
	}

	public static void release() {
		if (notificationManager != null) {
			notificationManager.cancel(65);
		}
		if (offlineMap != null) {
			offlineMap.destroy();
			offlineMap = null;
		}
	}
}
