/*
 * Receives offline map state changes and, for type 0, pushes the city's ratio into the download
 * notification; at 100 percent it shows a toast and reposts the notification as auto-cancel so it
 * can be dismissed.
 */
package unnamed;

import android.app.Notification;

import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.dsadddde.wenzhou.R;

final class OfflineMapStateListener implements MKOfflineMapListener {
	@Override
	public final void onGetOfflineMapState(int type, int cityId) {
		MKOLUpdateElement ele = OfflineMapManager.offlineMap.getUpdateInfo(cityId);
		switch (type) {
		case 0:
			OfflineMapManager.updateProgress(ele.ratio);
			if (ele.ratio == 100) {
				ToastUtil.showToast(OfflineMapManager.context, R.string.offlinemap_installed);
				OfflineMapManager.notification.flags = Notification.FLAG_AUTO_CANCEL;
				OfflineMapManager.notificationManager.notify(65,OfflineMapManager.notification);
			}
			break;
		default:
			break;
		}
	}
}
