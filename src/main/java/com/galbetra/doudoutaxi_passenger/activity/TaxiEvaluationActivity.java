/*
 * Shows the rating screen after a ride. It displays the order number and the driver's car and name
 * from the application, then clears the stored driver and taxi data. Submit sends the order id and
 * two slider ratings through SubmitEvaluationTask, and EvaluationReceiver is registered for the
 * result broadcasts until release. The right title button opens the dialler with a complaint
 * number taken from resources.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.model.DriverInfo;

import unnamed.EvaluationReceiver;
import unnamed.SubmitEvaluationTask;

/**
 * 用户评论系统
 * 点击提交按钮会进行发送数据
 */
// “评价”界面
public class TaxiEvaluationActivity extends BaseActivity {

	private SeekBar systemSeekBar;
	private SeekBar driverSeekBar;

	private SubmitEvaluationTask evaluationTask;

	private EvaluationReceiver evaluationReceiver;

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_taxi_evaluation);
		setTitleBar(R.drawable.btn_bar, getString(R.string.service_evaluation), R.drawable.btn_bar);
		setTitles(R.string.back, R.string.complain);
		setClickListeners(R.id.btn_sumbit);
		systemSeekBar = (SeekBar) findViewById(R.id.seekbar_system);
		driverSeekBar = (SeekBar) findViewById(R.id.seekbar_driver);
	}

	@Override
	protected final void initData() {
		// 关联广播接受者
		evaluationReceiver = new EvaluationReceiver(TaxiEvaluationActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("evaluation_ok");
		filter.addAction("evaluation_fail");
		registerReceiver(evaluationReceiver, filter);

		// 显示出租车信息
		int orderNumber = MyApplication.getInstance().getOrderId();
		// The order number is shown only when it is positive.
		if (orderNumber > 0) {
			((TextView) findViewById(R.id.textview_orderNum)).setText(String.valueOf(orderNumber));
		}

		DriverInfo driverInfo = MyApplication.getInstance().getDriverInfo();
		if (driverInfo != null) {
			TextView carNumText = (TextView) findViewById(R.id.textview_carNum);
			TextView nameText = (TextView) findViewById(R.id.textview_driverName);

			carNumText.setText(driverInfo.carNo);
			nameText.setText(driverInfo.name);
		}

		// Driver and taxi data are cleared only after they are copied into the views. The order id
		// is read again on submit rather than kept here.
		MyApplication.getInstance().clearDriverAndTaxi();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sumbit: // “提交”按钮
			// Progress starts at 0, so adding 1 gives 1-based ratings; for example, progress 4 is
			// sent as 5.
			int driverPos = driverSeekBar.getProgress() + 1;
			int systemPos = systemSeekBar.getProgress() + 1;

			int orderId = MyApplication.getInstance().getOrderId();

			// A submission still running is cancelled before a new one starts.
			if (evaluationTask != null && evaluationTask.getStatus() == AsyncTask.Status.RUNNING) {
				evaluationTask.cancel(true);
			}

			evaluationTask = new SubmitEvaluationTask(TaxiEvaluationActivity.this, context);
			evaluationTask.execute(orderId, driverPos, systemPos);
			break;
		case R.id.btn_title_right: // “投诉”按钮
			// 唤起拨号界面
			Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://"
					+ getString(R.string.tel_NO))); // 调用电话
			startActivity(callIntent);
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected final void release() {
		// Pairs with the registerReceiver call in initData.
		unregisterReceiver(evaluationReceiver);
	}
}
