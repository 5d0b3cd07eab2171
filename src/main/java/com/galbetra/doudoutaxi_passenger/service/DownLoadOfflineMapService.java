/*
 * A service with no binding and no lifecycle work of its own. getOfflineMap ignores its argument
 * and returns the static offline map held by OfflineMapManager.
 */
package com.galbetra.doudoutaxi_passenger.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.mapapi.map.MKOfflineMap;

import unnamed.OfflineMapManager;

/**
 * 离线地图下载服务：提示和下载都由OfflineMapManager完成
 */
public class DownLoadOfflineMapService extends Service {

	public static MKOfflineMap getOfflineMap(DownLoadOfflineMapService service) {
		return OfflineMapManager.offlineMap;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
}
