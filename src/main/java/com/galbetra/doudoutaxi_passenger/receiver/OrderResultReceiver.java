/*
 * Handles both reservation reminders by starting a screen from the receiver. orderDialog_Result
 * opens the result screen with a flag saying whether driver info exists. Every other action opens
 * the will-pass-time dialog. A ConnectTask is started first on every broadcast.
 */
package com.galbetra.doudoutaxi_passenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultWillPassTimeDialogActivity;

import unnamed.ConnectTask;

/**
 * 预约提醒：上车前12分钟显示预约结果，前1分钟提醒联系司机
 */
public class OrderResultReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 确保socket已连接
		new ConnectTask(this, context).execute();
		Intent i;
		// Any action other than orderDialog_Result takes the dialog branch, not only
		// order_will_pass_time.
		if ("orderDialog_Result".equals(intent.getAction())) {
			i = new Intent(context, OrderResultActivity.class);
			i.putExtra("isHasDriver", MyApplication.getInstance().getDriverInfo() != null);
		} else {// "order_will_pass_time"
			i = new Intent(context, OrderResultWillPassTimeDialogActivity.class);
		}
		// Required because a receiver's context is not an activity, and Android refuses
		// startActivity from such a context without this flag.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
