/*
 * A screen that takes a phone number and a password, checks them, and starts one of two background
 * tasks: a ForgetPswTask when save_code is clicked, or a ForgetPswLoginTask when btn_find_psw is
 * clicked. Before either task runs, registerResultReceiver swaps in a fresh ForgetPswReceiver for
 * the result broadcasts, so at most one receiver is registered at a time, and release()
 * unregisters it. The static getPhone and getPsw accessors give outside classes the values read on
 * the most recent click.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dsadddde.wenzhou.R;

import unnamed.ForgetPswLoginTask;
import unnamed.ForgetPswReceiver;
import unnamed.PhoneUtil;
import unnamed.ToastUtil;
import unnamed.ForgetPswTask;

public class ForgetPswActivity extends BaseActivity {

	private EditText phoneEdit, pswEdit;
	private String phone;
	private String psw;
	private ForgetPswTask codeTask;
	private ForgetPswLoginTask findPswTask;
	private ForgetPswReceiver forgetPswReceiver;


	/**
	 * Returns the phone text captured on the last click, or null if no button has been clicked
	 * yet.
	 */
	public static String getPhone(ForgetPswActivity forgetPswActivity) {
		return forgetPswActivity.phone;
	}

	public static String getPsw(ForgetPswActivity forgetPswActivity) {
		return forgetPswActivity.psw;
	}

	@Override
	protected final void release() {
		// The receiver exists only after a task has been started, so leaving the screen without
		// clicking must skip unregistering; Android throws IllegalArgumentException for a receiver
		// that was never registered.
		if (forgetPswReceiver != null)
			unregisterReceiver(forgetPswReceiver);
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_forget_psw);
		setTitleBar(R.drawable.btn_bar, getString(R.string.forget_psw), -1);
		setTitles(R.string.back, -1);
		setClickListeners(R.id.btn_login, R.id.save_code, R.id.btn_find_psw);

		phoneEdit = (EditText) findViewById(R.id.edt_phone);
		pswEdit = (EditText) findViewById(R.id.edt_psw);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.save_code:
			phone = phoneEdit.getText().toString();
			// The empty check comes before the format check, so an empty field shows the specific
			// "enter phone" prompt rather than the generic format message.
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(context, R.string.regist_phone);
				break;
			}
			if (!PhoneUtil.isPhoneNumber(phone)) {
				ToastUtil.showToast(context, R.string.plz_input_right_phone);
				break;
			}
			long phoneNum = Long.valueOf(phone);

			// 先登记接收结果的receiver，再发请求
			registerResultReceiver();
			codeTask = new ForgetPswTask(this);
			codeTask.execute(phoneNum);
			break;

		case R.id.btn_find_psw:
			phone = phoneEdit.getText().toString();
			psw = pswEdit.getText().toString();
			if (!PhoneUtil.isPhoneNumber(phone)) {
				ToastUtil.showToast(context,
						R.string.plz_input_right_phone);
				break;
			}
			if (TextUtils.isEmpty(psw)) {
				ToastUtil.showToast(context, R.string.plz_inpui_psw);
				break;
			}
			// The previous reset task is cancelled so only the latest request keeps running; the
			// code-request branch replaces codeTask without cancelling it.
			if(findPswTask!=null){
				findPswTask.cancel(true);
			}
			long phoneLong = Long.valueOf(phone);
			registerResultReceiver();
			findPswTask = new ForgetPswLoginTask(this,context);
			findPswTask.execute(phoneLong, psw);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The previous receiver is unregistered first; otherwise each click would add another
	 * registration, and every broadcast would be handled once per registration. The filter covers
	 * both the reset outcomes and the login outcomes.
	 */
	private void registerResultReceiver() {
		if (forgetPswReceiver != null)
			unregisterReceiver(forgetPswReceiver);
		forgetPswReceiver = new ForgetPswReceiver(this);
		IntentFilter successFilter = new IntentFilter();
		successFilter.addAction("flag_forgetpsw_err");
		successFilter.addAction("flag_forgetpsw_success");
		successFilter.addAction("flag_forgetpsw_phone_err");
		successFilter.addAction("user_login");
		successFilter.addAction("user_login_err");
		registerReceiver(forgetPswReceiver, successFilter);
	}

	@Override
	protected final void initData() {
		
	}

}
