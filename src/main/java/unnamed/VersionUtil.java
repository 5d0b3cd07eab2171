/*
 * Reads the installed package's versionName from the package manager. UpgradeDialogUtil compares
 * it with the server's version.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionUtil
{
	/**
	 * 清单里的版本名；读不到时为空串。
	 */
	public static String getVersionName(Context context)
	{
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
