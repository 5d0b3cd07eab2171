/*
 * Every start command spawns a new NetWorkConnectThread, so each startService call makes a
 * background connection attempt to the dispatch server.
 */
package com.galbetra.doudoutaxi_passenger.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.NetWorkConnectThread;

/**
 * 后台连接调度服务器的服务
 */
public class NetWorkService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 已连接时connect什么也不做
		new NetWorkConnectThread(this).start();
		// START_STICKY asks the system to recreate the service after it is killed and call
		// onStartCommand again, possibly with a null intent.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
