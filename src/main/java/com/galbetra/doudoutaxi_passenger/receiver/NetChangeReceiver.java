/*
 * Acts on the current network state checked at each broadcast rather than on the intent's content.
 * While connected, a ConnectThread reconnects off the main thread; otherwise the socket and
 * heartbeat are shut down.
 */
package com.galbetra.doudoutaxi_passenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbetra.doudoutaxi_passenger.MyApplication;

import java.io.IOException;

import unnamed.ConnectThread;
import unnamed.NetUtil;
import unnamed.SocketClient;

/**
 * 网络变化：恢复时重连服务器，断开时关闭socket，已登录时通知各页面"net_break"（等待重连后的登录）
 */
public class NetChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetUtil.isNetworkConnected(context)) {
			new ConnectThread(this).start();
		} else {
			// Both calls share one try, so an IOException from disconnect skips cancelHeartbeat.
			try {
				SocketClient.disconnect();
				SocketClient.cancelHeartbeat();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			// Sent only for a logged-in user, and sent even when disconnect failed.
			if (MyApplication.getInstance().getLoginInfo() != null)
				context.sendBroadcast(new Intent("net_break"));
		}
	}
}
