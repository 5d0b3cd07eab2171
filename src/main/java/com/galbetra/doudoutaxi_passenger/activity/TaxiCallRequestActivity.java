/*
 * Builds a taxi call request from the start address and coordinates passed in, a destination, a
 * comment and one of three wait times. Each wait time shows an estimated arrival clock time.
 * TaxiCostTask runs once at startup, and CallRequestReceiver listens for call and cost results
 * until release. After login and length checks pass, the request button starts
 * TaxiCallRequestTask. getCostText lets outside classes write to the cost view.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CallRequestReceiver;
import unnamed.TaxiCallRequestTask;
import unnamed.TaxiCostTask;
import unnamed.ToastUtil;

// “拨打智能电召”界面
public class TaxiCallRequestActivity extends BaseActivity {

	// 备注
	private EditText commentsEdit;

	// 请求电召界面的数据
	private EditText startAddrEdit;
	private EditText toAddrEdit;
	private TextView useTimeText;
	private TextView arrivalTimeText;
	private TextView costText;

	// 发起用车请求的task
	private TaxiCallRequestTask callRequestTask;

	// 获取费用的逻辑
	private TaxiCostTask costTask;

	private CallRequestReceiver callRequestReceiver;

	/**
	 * Ranges from 0 to 2 and maps to 5, 10 or 15 minutes. The arrow buttons keep it in range, and
	 * it also indexes R.array.use_time, which needs at least three entries.
	 */
	int useTimeIndex = 0;

	// 经度和纬度
	private double latitude;
	private double longitude;

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_taxi_callrequest);
		if (MyApplication.getInstance().getCurrentCity() != null) {
			setTitleBar(-1, MyApplication.getInstance().getCurrentCity(), -1);
		} else {

			setTitleBar(R.drawable.btn_bar, getString(R.string.app_name), -1);
		}
		setTitles(R.string.back, -1);
		setClickListeners(R.id.btn_taxicall_request, R.id.btn_usetime_right,
				R.id.btn_usetime_left);

		commentsEdit = (EditText) findViewById(R.id.edit_comments);
		startAddrEdit = (EditText) findViewById(R.id.edittext_start_addr);
		toAddrEdit = (EditText) findViewById(R.id.edittext_to_addr);

		useTimeText = (TextView) findViewById(R.id.textview_usetime);
		arrivalTimeText = (TextView) findViewById(R.id.textview_time);
		costText = (TextView) findViewById(R.id.textview_cost);
	}

	@Override
	protected final void initData() {
		// 接收上个界面传递的信息
		Intent intent = getIntent();
		String startAddr = intent.getStringExtra("intent_addr");
		// Both coordinates default to 0 when the extras are missing.
		latitude = intent.getDoubleExtra("intent_lat", 0);
		longitude = intent.getDoubleExtra("intent_lon", 0);

		startAddrEdit.setText(startAddr);
		// The first refresh shows option 0 and an arrival 5 minutes from now.
		refreshUseTime();

		// 初始化广播接受者和计费关系

		callRequestReceiver = new CallRequestReceiver(
				TaxiCallRequestActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("callRequest_hastaxi");
		filter.addAction("callRequest_notaxi");
		filter.addAction("callRequest_err");
		filter.addAction("orderrequest_failpush");
		filter.addAction("flag_callcost_success");
		filter.addAction("flag_callcost_err");
		registerReceiver(callRequestReceiver, filter);

		costTask = new TaxiCostTask(TaxiCallRequestActivity.this, context);
		costTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 充值按钮
		case R.id.btn_recharge:
			startActivity(new Intent(context, ManageRechargeActivity.class));
			finish();
			break;
		// 使用时间按钮
		case R.id.btn_usetime_left:
			if (useTimeIndex > 0) {
				useTimeIndex--;
				refreshUseTime();
			}
			break;
		case R.id.btn_usetime_right:
			if (useTimeIndex < 2) {
				useTimeIndex++;
				refreshUseTime();
			}
			break;
		case R.id.btn_taxicall_request:// 现在用车

			// 检测逻辑
			if (checkLogin()) {
				String message = commentsEdit.getText().toString();
				String toAddr = toAddrEdit.getText().toString();
				String startAddr = startAddrEdit.getText().toString();
				int userId = MyApplication.getInstance().getLoginInfo().userInfo.userId;
				int useTime = 0;
				if (useTimeIndex == 0) {
					useTime = 5;
				} else if (useTimeIndex == 1) {
					useTime = 10;
				} else if (useTimeIndex == 2) {
					useTime = 15;
				}

				// The coordinates are ordered longitude first, then latitude.
				double[] startSite = {longitude, latitude};

				if (TextUtils.isEmpty(startAddr)) {
					ToastUtil.showToast(context, R.string.start_addr);
					return;
				}

				// The start address must not be empty. Start, destination and comment are each
				// limited to 12 characters. An empty destination or comment is allowed.
				if (startAddr.length() > 12 || toAddr.length() > 12) {
					ToastUtil
							.showToast(context, R.string.addr_length_cannot_12);
					return;
				}

				if (message.length() > 12) {
					ToastUtil.showToast(context, R.string.length_cannot_12);
					return;
				}
				// 检查通过后向服务器发起用车请求
				if (callRequestTask != null && callRequestTask.getStatus() == AsyncTask.Status.RUNNING) {		//先取消还在运行的上一个请求
					callRequestTask.cancel(true);
				}
				callRequestTask = new TaxiCallRequestTask(
						TaxiCallRequestActivity.this, context);
				callRequestTask.execute(userId, useTime, startSite, startAddr,
						toAddr, message);
			}
			break;
		case R.id.btn_not_recharge: // 取消充值
			dialog.dismiss();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/*
	 * 刷新界面上的使用时间和到达时间
	 */

	private void refreshUseTime() {
		String[] useTimeArray = getResources().getStringArray(
				R.array.use_time);
		useTimeText.setText(useTimeArray[useTimeIndex]);

		long useTimeMills = 0;
		if (useTimeIndex == 0) {
			// These values are 5, 10 and 15 minutes in milliseconds. For example, index 1 at 10:00
			// shows an arrival of 10:10.
			useTimeMills = 300000;
		} else if (useTimeIndex == 1) {
			useTimeMills = 600000;
		} else if (useTimeIndex == 2) {
			useTimeMills = 900000;
		}

		long arrivalMillis = System.currentTimeMillis() + useTimeMills;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日    HH:mm");
		arrivalTimeText.setText(sdf.format(new Date(arrivalMillis)));
	}

	public static TextView getCostText(TaxiCallRequestActivity instance) {
		return instance.costText;
	}

	@Override
	protected final void release() {
		// Pairs with the registerReceiver call in initData.
		unregisterReceiver(callRequestReceiver);
	}
}
