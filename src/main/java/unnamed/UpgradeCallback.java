package unnamed;

import com.galbetra.doudoutaxi_passenger.model.VersionCheck;

/**
 * 检查新版本的结果：0 有新版本，1 无新版本，2 网络异常，3 超时
 */
public interface UpgradeCallback {
	public void onUpgradeResult(int state, VersionCheck versionCheck);
}
