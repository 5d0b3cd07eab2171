/*
 * Starts UpgradeService with the download address from activity.versionCheck, then clears the
 * updating flag and dismisses the update dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galbetra.app.service.UpgradeService;
import com.galbetra.doudoutaxi_passenger.activity.MoreActivity;

public final class MoreUpgradeClickListener implements View.OnClickListener {

	final MoreActivity activity;

	public MoreUpgradeClickListener(MoreActivity moreActivity) {
		this.activity = moreActivity;
	}

	@Override
	public void onClick(View v) {
		// 启动下载最新版本的服务
		Intent service = new Intent(MoreActivity.getActivityContext(activity),
				UpgradeService.class);
		// versionCheck must already be set, as MoreVersionReceiver does on flag_version_success,
		// or reading address fails.
		service.putExtra("intent_updata",
				activity.versionCheck.address);
		MoreActivity.getActivityContext(activity).startService(service);
		MoreActivity.updating = false;
		MoreActivity.getUpdateDialog(activity).dismiss();
	}

}
