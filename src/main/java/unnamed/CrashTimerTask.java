/*
 * Fallback that runs 40 seconds after a crash, logging an unsent-report message before calling
 * CrashHandler.exit.
 */
package unnamed;

import java.util.TimerTask;

final class CrashTimerTask extends TimerTask{
	final CrashHandler owner;

	CrashTimerTask(CrashHandler crashHandler)
	{
		owner = crashHandler;
	}

	@Override
	public final void run() {
		Logger.log("！！！！！！！错误信息未发送成功");
		owner.exit();
	}
}
