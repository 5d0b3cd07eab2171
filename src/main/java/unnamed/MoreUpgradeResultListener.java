/*
 * Reports an upgrade check result: state 0 opens the upgrade dialog with the returned
 * VersionCheck, states 1 to 3 show toasts for no newer version, network error and timeout, and any
 * other state does nothing.
 */
package unnamed;

import android.widget.Toast;

import com.galbetra.doudoutaxi_passenger.activity.MoreActivity;
import com.galbetra.doudoutaxi_passenger.model.VersionCheck;

public final class MoreUpgradeResultListener implements UpgradeCallback {

	final MoreActivity activity;

	public MoreUpgradeResultListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpgradeResult(int state, VersionCheck upgradeInfo) {
		switch (state) {
		// Only this state uses upgradeInfo.
		case 0:
			UpgradeDialogUtil
					.show(MoreActivity.getActivityContext(activity), upgradeInfo);
			break;
		case 1:
			Toast.makeText(MoreActivity.getActivityContext(activity), "无最新版本",
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(MoreActivity.getActivityContext(activity), "网络异常",
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(MoreActivity.getActivityContext(activity), "超时",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
