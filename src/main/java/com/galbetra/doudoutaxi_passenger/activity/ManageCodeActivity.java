/*
 * Lets a logged-in user change the password. initView binds the old and new password fields.
 * initData registers a ChangePswReceiver for the change error and success broadcasts. The
 * title-bar save button sends the user id, old and new password through a ChangePswTask, but only
 * when both passwords pass CheckUtil.isValidPassword. The receiver stays registered from initData
 * until release unregisters it.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;

import unnamed.ChangePswReceiver;
import unnamed.ChangePswTask;
import unnamed.CheckUtil;
import unnamed.ToastUtil;

/**
 * 修改密码
 */
public class ManageCodeActivity extends BaseActivity {

	private EditText oldPswEdit;
	private EditText newPswEdit;
	private ChangePswReceiver pswReceiver;

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_manage_code);
		setTitleBar(R.drawable.btn_bar, getString(R.string.manage_code), R.drawable.btn_bar);
		setTitles(R.string.back, R.string.save);
		oldPswEdit = (EditText) findViewById(R.id.edt_old_psw);
		newPswEdit = (EditText) findViewById(R.id.edt_new_psw);
	}

	@Override
	protected final void initData() {
		pswReceiver = new ChangePswReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("flag_changepsw_err");
		filter.addAction("flag_changepsw_success");
		registerReceiver(pswReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:// 提交修改
			String oldPsw = oldPswEdit.getText().toString();
			String newPsw = newPswEdit.getText().toString();
			// If either password fails, the save stops with one toast; e.g. old "abc" with new "a
			// b" is refused on the new one.
			if (!CheckUtil.isValidPassword(oldPsw) || !CheckUtil.isValidPassword(newPsw)) {
				ToastUtil.showToast(context, R.string.psw_cannot_contain_space);
				break;
			}
			// Precondition: a login exists, since getLoginInfo().userInfo is read without a check.
			// The outcome arrives later through the registered receiver, not here.
			new ChangePswTask(this).execute(MyApplication.getInstance().getLoginInfo().userInfo.userId, oldPsw, newPsw);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected final void release() {
		// Pairs with the registerReceiver call in initData; a second release without a new
		// initData would unregister a receiver that is no longer registered.
		unregisterReceiver(pswReceiver);
	}
}
