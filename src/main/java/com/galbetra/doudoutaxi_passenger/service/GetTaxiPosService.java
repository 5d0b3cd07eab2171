/*
 * Polls the taxi position with a Timer. Each start command stores the car number from the intent.
 * Only the first start also schedules GetTaxiPosTask, at once and then every PERIOD. Later starts
 * only replace carNo, which getCarNo exposes.
 */
package com.galbetra.doudoutaxi_passenger.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

import unnamed.GetTaxiPosTask;

/**
 * 定时向服务器查询出租车位置，结果以"gettaxiPos_OK"广播
 */
public class GetTaxiPosService extends Service {

	private static final long PERIOD = 10 * 1000;// 每10秒查询一次

	private Timer timer;
	private String carNo;

	public static String getCarNo(GetTaxiPosService service) {
		return service.carNo;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A later start with another car number switches the number without rescheduling the
		// timer.
		carNo = intent.getStringExtra("intent_carNO");
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new GetTaxiPosTask(this), 0, PERIOD);
		}
		// Not recreated after the system kills it, so polling stops until the service is started
		// again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
