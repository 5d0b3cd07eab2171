/*
 * The login screen. initData fills in the phone and password saved under userPhone and userPsw,
 * and registers a LoginReceiver for user_login and user_login_err. The login button checks the
 * input and starts a LoginTask, replacing any running one. psw and phoneNumber are public so
 * outside classes can read the values that were submitted. Other buttons open the forget-password
 * and registration screens.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;

import unnamed.LoginReceiver;
import unnamed.LoginTask;
import unnamed.PhoneUtil;
import unnamed.PrefsHelper;
import unnamed.ToastUtil;

public class LoginActivity extends BaseActivity {
	public String psw;
	private EditText userEdit, pswEdit;
	private LoginTask loginTask;
	public long phoneNumber;
	private LoginReceiver loginReceiver;

	@Override
	protected final void release() {
		unregisterReceiver(loginReceiver);
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_login);
		setTitleBar(R.drawable.btn_bar, getString(R.string.login),
				R.drawable.btn_bar_sure);
		setTitles(R.string.back, R.string.regist);
		setClickListeners(R.id.btn_title_left, R.id.btn_title_right,
				R.id.btn_login, R.id.tv_forget_psw);

		userEdit = (EditText) findViewById(R.id.edt_user);
		pswEdit = (EditText) findViewById(R.id.edt_psw);
		TextView forgetPswTextView = (TextView) findViewById(R.id.tv_forget_psw);
		forgetPswTextView
				.setText(Html.fromHtml("<u>" + getString(R.string.tv_forget_psw)
						+ "</u>"));

	}

	@Override
	protected final void initData() {
		// With the default of 0 and the > 0 test, nothing is filled in when no phone was saved.
		long cachePhone = PrefsHelper.getLong(context, "userPhone", 0L);
		if (cachePhone > 0) {
			userEdit.setText(String.valueOf(cachePhone));
		}
		String cachePsw = PrefsHelper.getString(context, "userPsw", "");
		// The empty default leaves the field blank when no password was saved.
		pswEdit.setText(cachePsw);
		loginReceiver = new LoginReceiver(LoginActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("user_login");
		filter.addAction("user_login_err");
		registerReceiver(loginReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		// Handled ids never reach super.onClick; only the default branch calls it, whereas
		// ForgetPswActivity calls super first for every click.
		switch (v.getId()) {
		case R.id.btn_login:
			String phone = userEdit.getText().toString();
			psw = pswEdit.getText().toString();
			if (!PhoneUtil.isPhoneNumber(phone)) {
				ToastUtil.showToast(context, R.string.plz_input_right_phone);
				break;
			}
			if (TextUtils.isEmpty(psw)) {
				ToastUtil.showToast(context, R.string.plz_inpui_psw);
				break;
			}
			phoneNumber = Long.valueOf(phone);
			// The old task is cancelled so only the latest login attempt keeps running.
			if (loginTask != null) {
				loginTask.cancel(true);
			}
			loginTask = new LoginTask(this, context);
			loginTask.execute(phoneNumber, psw);
			break;

		case R.id.tv_forget_psw:
			startActivity(new Intent(context, ForgetPswActivity.class));

			break;
		case R.id.btn_title_right:
			startActivity(new Intent(context, RegistActivity.class));

			break;

		default:
			super.onClick(v);
			break;
		}
	}

}
