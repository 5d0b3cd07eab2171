/*
 * Replaces the phone number bound to the account in two steps. The get-pin button asks
 * ManageNumberPinTask to send a code to the new number. The save button then sends user id, new
 * number and code through ManageNumberTask. One ManageNumberReceiver handles the outcome
 * broadcasts of both steps; initData registers it and release unregisters it. Both clicks
 * overwrite the phone field, which getPhone exposes.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;

import unnamed.CheckUtil;
import unnamed.ManageNumberReceiver;
import unnamed.ManageNumberTask;
import unnamed.ToastUtil;
import unnamed.ManageNumberPinTask;

/**
 * 更换绑定的手机号码：先向新号码发验证码，再提交更换
 */
public class ManageNumberActivity extends BaseActivity {

	private EditText phoneEdit;
	private EditText pinEdit;
	private String phone;
	private ManageNumberReceiver numberReceiver;

	/**
	 * Returns the number read by the latest pin or save click, including one that then failed
	 * validation; null before either click.
	 */
	public static String getPhone(ManageNumberActivity activity) {
		return activity.phone;
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_manage_number);
		setTitleBar(R.drawable.btn_bar, getString(R.string.manage_number), R.drawable.btn_bar);
		setTitles(R.string.back, R.string.save);
		setClickListeners(R.id.btn_get_pin);
		phoneEdit = (EditText) findViewById(R.id.edt_phone);
		pinEdit = (EditText) findViewById(R.id.edt_pin);
	}

	@Override
	protected final void initData() {
		// One receiver covers both the pin request and the number change, so it must stay
		// registered across both steps.
		numberReceiver = new ManageNumberReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("flag_pin_err");
		filter.addAction("flag_pin_success");
		filter.addAction("flag_pin_phone");
		filter.addAction("flag_test");
		filter.addAction("flag_changenumber_err");
		filter.addAction("flag_changenumber_success");
		filter.addAction("flag_changenumber_phone_err");
		filter.addAction("flag_changenumber_phone_being");
		filter.addAction("flag_changenumber_pin_err");
		registerReceiver(numberReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_pin:// 向新号码发送验证码
			phone = phoneEdit.getText().toString();
			// isPhoneNumber passes only 11 digits starting with 1, so the Long.valueOf below
			// always succeeds on what reaches it.
			if (!CheckUtil.isPhoneNumber(phone)) {
				ToastUtil.showToast(context, R.string.plz_input_right_phone);
				break;
			}
			new ManageNumberPinTask(this).execute(Long.valueOf(phone));
			break;
		case R.id.btn_title_right:// 提交更换
			phone = phoneEdit.getText().toString();
			String pin = pinEdit.getText().toString();
			if (!CheckUtil.isPhoneNumber(phone)) {
				ToastUtil.showToast(context, R.string.plz_input_right_phone);
				break;
			}
			// The pin is only checked for emptiness here; Integer.valueOf below needs it to parse
			// as an int.
			if (TextUtils.isEmpty(pin)) {
				ToastUtil.showToast(context, R.string.regist_inpui_pin);
				break;
			}
			// The pin travels as an Integer, so leading zeros are dropped, e.g. "0123" is sent as
			// 123.
			new ManageNumberTask(this).execute(MyApplication.getInstance().getLoginInfo().userInfo.userId,
					Long.valueOf(phone), Integer.valueOf(pin));
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected final void release() {
		unregisterReceiver(numberReceiver);
	}
}
