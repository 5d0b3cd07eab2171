/*
 * Handles version-check broadcasts for the More screen, showing a toast for errors or an
 * up-to-date version and opening the update dialog when a newer version arrives; unmatched actions
 * are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.MoreActivity;
import com.galbetra.doudoutaxi_passenger.model.VersionCheck;

public final class MoreVersionReceiver extends BroadcastReceiver {

	final MoreActivity activity;

	public MoreVersionReceiver(MoreActivity moreActivity) {
		this.activity = moreActivity;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		String action = data.getAction();
		if (action.equals("flag_version_err")) // 服务器异常
		{
			ToastUtil.showToast(context, R.string.net_err);
		} else if (action.equals("flag_version_success")) // 更新版本
		{
			// The VersionCheck is stored even when no external storage is mounted; the update
			// dialog opens only when storage is mounted, otherwise a more_nosdcard toast is shown.
			activity.versionCheck = (VersionCheck) data
					.getSerializableExtra("intent_updata");
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				MoreActivity.showUpdateDialog(activity);
			} else {
				ToastUtil.showToast(activity, R.string.more_nosdcard);
			}
		} else if (action.equals("flag_version_number")) // 版本号有误
		{
			ToastUtil.showToast(context, "版本号错误");
		} else if (action.equals("flag_version_latest")) // 已经是最后版本啦
		{
			ToastUtil.showToast(context, R.string.more_updatas);
		}
	}

}
