/*
 * Shows a small dialog-style screen with two buttons: one dials the driver's phone, the other
 * opens OrderResultTaxiInfoActivity and closes this screen. initData and release are empty because
 * nothing is registered here.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;

import java.util.Calendar;
import java.util.Date;

public class OrderResultWillPassTimeDialogActivity extends BaseActivity {
	@Override
	protected final void release() {

	}

	@Override
	protected final void initData() {

	}

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_order_result_will_pass_time_dialog);
		setClickListeners(R.id.btn_connDriver_passtime,R.id.btn_checkDetail_passtime);
	}
	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, before the switch below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_connDriver_passtime:
			if(MyApplication.getInstance().getDriverInfo()!=null){
				String phone = String.valueOf(MyApplication.getInstance().getDriverInfo().phone);
				if (phone == null || "".equals(phone.trim())) {
					return;
				} else {
					// 用intent启动拨打电话
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}

			break;
		case R.id.btn_checkDetail_passtime:
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			// Only the current time is passed, with no order_count_time. The waiting screen
			// therefore falls back to the order creation time for its countdown.
			long curTime = calendar.getTimeInMillis();
			Intent intent = new Intent(context, OrderResultTaxiInfoActivity.class);
			intent.putExtra("buildResult_currTime", curTime);
			
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
