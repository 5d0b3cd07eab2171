/*
 * Lets the user change the display name. initData fills the field with the current name from
 * MyApplication and registers a ChangeNameReceiver for the name-change error and success
 * broadcasts. Saving trims the input, refuses an empty result, and starts a ManageNameTask with
 * the user id and the name. The last value read is kept in the name field and exposed through the
 * static getName accessor.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;

import unnamed.ChangeNameReceiver;
import unnamed.ManageNameTask;
import unnamed.ToastUtil;

/**
 * 修改姓名
 */
public class ManageNameActivity extends BaseActivity {

	private EditText nameEdit;
	private String name;
	private ChangeNameReceiver changeNameReceiver;

	/**
	 * Returns the value from the latest save click: null before any click, and also an empty
	 * string after a click that was refused for being empty.
	 */
	public static String getName(ManageNameActivity activity) {
		return activity.name;
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_manage_name);
		setTitleBar(R.drawable.btn_bar, getString(R.string.manage_name), R.drawable.btn_bar);
		setTitles(R.string.back, R.string.save);
		nameEdit = (EditText) findViewById(R.id.edt_name);
	}

	@Override
	protected final void initData() {
		nameEdit.setText(MyApplication.getInstance().getUserName());
		changeNameReceiver = new ChangeNameReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("flag_changename_err");
		filter.addAction("flag_changename_success");
		registerReceiver(changeNameReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:// 保存
			// Trimming before the check makes an all-space entry count as empty, e.g. "   "
			// becomes "" and is refused.
			name = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				ToastUtil.showToast(context, "请输入姓名");
				break;
			}
			new ManageNameTask(this).execute(MyApplication.getInstance().getLoginInfo().userInfo.userId, name);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected final void release() {
		unregisterReceiver(changeNameReceiver);
	}
}
