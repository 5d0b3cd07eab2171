package com.galbetra.doudoutaxi_passenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import unnamed.ConnectThread;
import unnamed.NetUtil;
import unnamed.SocketClient;

/**
 * 网络变化：恢复时重连服务器，断开时关闭socket并通知各页面"net_break"
 */
public class NetChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetUtil.isNetworkConnected(context)) {
			new ConnectThread(this).start();
		} else {
			try {
				SocketClient.disconnect();
				SocketClient.cancelHeartbeat();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			context.sendBroadcast(new Intent("net_break"));
		}
	}
}
