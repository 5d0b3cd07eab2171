/*
 * A feedback page that installs itself as the FeedbackSubmitter of the inherited MoreRetActivity
 * and sends each submission with a freshly fetched token through MoreRetSubmitTask. Submit success
 * and error broadcasts go to a receiver that is registered in initData and unregistered in
 * onDestroy.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.IntentFilter;

import com.galbetra.app.activity.MoreRetActivity;

import unnamed.FeedbackSubmitter;
import unnamed.MoreRetSubmitReceiver;
import unnamed.MoreRetSubmitTask;
import unnamed.NetUtil;

/**
 * 意见反馈提交页面
 */
public class MoreRetSubmitActivity extends MoreRetActivity implements FeedbackSubmitter {

	private String token;
	private MoreRetSubmitTask submitTask;
	private MoreRetSubmitReceiver receiver;

	/**
	 * 初始化receier并注册
	 */
	@Override
	public final void initData() {
		// This activity is set as the submitter before super.initData() runs.
		feedbackTask = this;
		receiver = new MoreRetSubmitReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("flag_submit_success");
		filter.addAction("flag_submit_err");
		registerReceiver(receiver, filter);
		super.initData();
	}

	/**
	 * 意见反馈
	 */
	@Override
	public final void submitReason(String content) {
		// The token is fetched again on every submission, and a new task is created each time and
		// given the token, then the content.
		token = NetUtil.getToken(context);
		submitTask = new MoreRetSubmitTask(this);
		submitTask.execute(token, content);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
