/*
 * Runs the sign-up screen. One button checks the phone and runs PinRequestTask to request a PIN.
 * The register button checks phone, password and PIN in that order and runs RegistRequestTask.
 * RegistReceiver, registered in initData and unregistered in release, receives the PIN,
 * registration and login broadcasts. The static methods let other classes show a follow-up dialog,
 * read the entered password and phone number, and store or fetch a RegistLoginTask. The back key
 * is consumed while this screen is shown.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.app.Dialog;
import android.content.IntentFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dsadddde.wenzhou.R;

import unnamed.CheckUtil;
import unnamed.RegistBackClickListener;
import unnamed.RegistReceiver;
import unnamed.RegistLoginTask;
import unnamed.PinRequestTask;
import unnamed.RegistRequestTask;
import unnamed.ToastUtil;

public class RegistActivity extends BaseActivity {
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText pinEdit;

	private String password;
	private String phone;
	private String pinCode;

	/**
	 * Only the PIN branch assigns this field. The register branch parses into a local of the same
	 * name, so getPhoneNumber returns the number from the latest PIN request, or 0 before any
	 * request.
	 */
	private long phoneNumber;

	// 有关Pin码以及注册的task
	private PinRequestTask pinTask;
	private RegistRequestTask registerTask;

	/**
	 * This class never creates this task; it is stored and read only through setLoginTask and
	 * getLoginTask.
	 */
	private RegistLoginTask loginTask;

	private Dialog registDialog;

	private RegistReceiver registReceiver;

	@Override
	protected final void release() {
		// Pairs with the registerReceiver call in initData.
		unregisterReceiver(registReceiver);
	}

	@Override
	protected final void initData() {
		// The receiver covers PIN, registration and login results; release unregisters it.
		registReceiver = new RegistReceiver(RegistActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("flag_pin_err");
		filter.addAction("flag_pin_success");
		filter.addAction("flag_pin_phone");
		filter.addAction("flag_regist_err");
		filter.addAction("flag_regist_success");
		filter.addAction("flag_regist_phone");
		filter.addAction("flag_regist_phone_err");
		filter.addAction("flag_regist_phone_being");
		filter.addAction("flag_regist_psw_err");
		filter.addAction("flag_regist_pin_err");
		filter.addAction("flag_test");
		
		filter.addAction("user_login");
		filter.addAction("user_login_err");
		registerReceiver(registReceiver, filter);
	}

	/**
	 * 界面初始化
	 */
	@Override
	protected final void initView() {
		setContentView(R.layout.activity_regist);
		setTitleBar(R.drawable.btn_bar, getString(R.string.regist), -1);
		setTitles(R.string.back, -1);
		setClickListeners(R.id.linearlayout_pin, R.id.btn_regist);

		// 控件初始化
		phoneEdit = (EditText) findViewById(R.id.edt_phone);
		// The input types choose a phone keypad for the number and a numeric keypad for the PIN.
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		passwordEdit = (EditText) findViewById(R.id.edt_psw);
		pinEdit = (EditText) findViewById(R.id.edt_pin);
		pinEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_pin:
			phone = phoneEdit.getText().toString();
			// A failed check shows a toast and returns before any parsing or request.
			if (!CheckUtil.isPhoneNumber(phone)) {
				ToastUtil.showToast(context, R.string.plz_input_right_phone);
				return;
			}
			phoneNumber = Long.valueOf(phone);
			//请求验证码
			pinTask = new PinRequestTask(this);
			pinTask.execute(phoneNumber);
			break;
		case R.id.btn_regist:
			phone = phoneEdit.getText().toString();
			password = passwordEdit.getText().toString();
			// The first check that fails shows its own toast and stops; no request is sent.
			pinCode = pinEdit.getText().toString();
			if (!CheckUtil.isPhoneNumber(phone)) {
				ToastUtil.showToast(context, R.string.plz_input_right_phone);
				return;
			}
			if (!CheckUtil.isValidPassword(password)) {
				ToastUtil.showToast(context, R.string.psw_cannot_contain_space);
				return;
			}
			if(TextUtils.isEmpty(pinCode)){
				ToastUtil.showToast(context, R.string.regist_inpui_pin);
				return;
			}
			long phoneNumber = Long.valueOf(phone);
			// Only emptiness is checked above, so parseInt throws NumberFormatException for text
			// that is not a plain int.
			int pin = Integer.parseInt(pinCode);
	//进行注册验证
			registerTask = new RegistRequestTask(this);
			// The phone is passed twice, once as the entered text and once as the parsed long.
			registerTask.execute(phone, phoneNumber, password, pin);

			break;
		default:
			super.onClick(v);
			break;
		}
	}

	// 填写验证信息的dialog
	public static void showRegistDialog(RegistActivity registActivty) {
		// The dialog cannot be closed by touching outside it. Its y offset is set to -100 before
		// its button is wired to RegistBackClickListener.
		registActivty.registDialog = new Dialog(registActivty.context, R.style.edit_AlertDialog_style);
		registActivty.registDialog.setContentView(R.layout.regist_dialog);
		registActivty.registDialog.setCanceledOnTouchOutside(false);
		registActivty.registDialog.show();
		Window window = registActivty.registDialog.getWindow();

		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = -100;

		registActivty.registDialog.onWindowAttributesChanged(params);
		Button finishButton = (Button) window.findViewById(R.id.btn_receive);
		finishButton.setOnClickListener(new RegistBackClickListener(registActivty));
	}

	public static String getPassword(RegistActivity registActivty) {
		return registActivty.password;
	}

	public static long getPhoneNumber(RegistActivity registActivty) {
		return registActivty.phoneNumber;
	}

	public static RegistLoginTask getLoginTask(RegistActivity registActivty) {
		return registActivty.loginTask;
	}

	public static void setLoginTask(RegistActivity registActivty, RegistLoginTask task) {
		registActivty.loginTask = task;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key, so back does not close this screen.
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
