/*
 * Turns upgrade messages into user feedback by their what code. Code 1 updates the progress
 * notification from arg1 and arg2, and 2 resets the download progress and shows the install
 * notification. Codes 3, 5 and 6 show an error toast and stop the upgrade, and other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galbetra.app.service.UpgradeService;

public final class UpgradeHandler extends Handler
{
	final UpgradeService service;
	public UpgradeHandler(UpgradeService service)
	{
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{

		case 1:
			UpgradeService.updateProgressNotification(service, msg.arg1, msg.arg2);
			break;
		case 3:
			Toast.makeText(service, "更新过程出现异常\n请重新检测更新", 1000).show();
			service.stopUpgrade();
			break;
		case 2:
			service.resetProgress("download");
			UpgradeService.showInstallNotification(service);
			break;
		case 5:
			Toast.makeText(service, "连接服务端失败，请检查网络连接。", 1000).show();
			service.stopUpgrade();
			break;
		case 6:
			Toast.makeText(service, "服务端响应失败，请稍后再试。", 1000).show();
			service.stopUpgrade();
			break;
		default:
			break;
		}
	}

}
