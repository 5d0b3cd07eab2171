/*
 * Network and storage queries over system services. The connectivity and proxy checks share
 * getActiveNetwork, which yields null when there is no ConnectivityManager or no active network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.model.LoginInfo;

public final class NetUtil
{
	/**
	 * 意见反馈里标明提交人的令牌：已登录用户的手机号；未登录时为空串，即匿名反馈。
	 */
	public static String getToken(Context context)
	{
		LoginInfo loginInfo = MyApplication.getInstance().getLoginInfo();
		// E.g. with no login the result is ""; with a login it is the user's phone written as
		// decimal digits.
		if (loginInfo == null || loginInfo.userInfo == null)
			return "";
		return String.valueOf(loginInfo.userInfo.phone);
	}

	public static boolean isNetworkConnected(Context context)
	{
		NetworkInfo info = getActiveNetwork(context);
		// A null from getActiveNetwork counts as offline.
		return info != null && info.isConnected();
	}

	public static boolean isSdCardAvailable()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 非wifi网络（如cmwap）上设置了代理主机时走代理。
	 */
	public static boolean shouldUseProxy(Context context)
	{
		NetworkInfo info = getActiveNetwork(context);
		// E.g. Wi-Fi gives false even when a proxy host is set; a mobile network, or no active
		// network at all, gives true whenever a default host is set.
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
			return false;
		return Proxy.getDefaultHost() != null;
	}

	private static NetworkInfo getActiveNetwork(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
