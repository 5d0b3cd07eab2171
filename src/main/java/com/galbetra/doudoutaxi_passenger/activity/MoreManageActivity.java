/*
 * An account page that shows the user's name and phone from the application's login state and
 * opens the recharge, rename, change-number and change-password screens; it can also log out. The
 * name and number screens are started for a result, and onActivityResult uses result code 10 to
 * show the returned phone and 12 to reread the name. initData writes into views found in initView,
 * so initView has to run first.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.model.LoginInfo;

import unnamed.ToastUtil;

/**
 * 账号管理页面
 */
public class MoreManageActivity extends BaseActivity {

	private TextView phoneText;
	private TextView nameText;
	private TextView surplusText;

	/**
	 * init the activity layout.
	 */
	@Override
	protected final void initView() {
		//init the activity
		setContentView(R.layout.activity_more_manage);
		setTitleBar(R.drawable.btn_bar, getString(R.string.more_manage), -1);

		//init the titles
		setTitles(R.string.back, -1);

		//init the click listener
		setClickListeners(R.id.surplus,//余额
				R.id.recharge,//充值
				R.id.name,//姓名
				R.id.number,//电话号码
				R.id.code,//修改密码
				R.id.btn_logout);//退出登陆

		//init the views
		phoneText = (TextView) findViewById(R.id.textview_phone);//电话号码
		nameText = (TextView) findViewById(R.id.textview_name);//姓名
		surplusText = (TextView) findViewById(R.id.textview_surplus);//余额
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		//余额
		case R.id.surplus:
			break;

		//充值
		case R.id.recharge:
			Intent intent = new Intent(context, ManageRechargeActivity.class);
			// The balance view's current text is passed to the recharge screen as a string under
			// this key.
			intent.putExtra("flag_intent_to_recharge", surplusText.getText().toString());
			startActivity(intent);
			break;

		//姓名
		case R.id.name:
			intent = new Intent(context, ManageNameActivity.class);
			// Both the name and number screens use request code 0, so onActivityResult tells them
			// apart only by resultCode.
			startActivityForResult(intent, 0);
			break;

		//电话号码
		case R.id.number:
			intent = new Intent(context, ManageNumberActivity.class);
			startActivityForResult(intent, 0);
			break;

		//修改密码
		case R.id.code:
			intent = new Intent(context, ManageCodeActivity.class);
			startActivity(intent);
			break;

		//退出登陆
		case R.id.btn_logout:
			// Logout is refused while driver info is present; otherwise the app logs out, shows a
			// toast and closes this page.
			if (MyApplication.getInstance().getDriverInfo() != null) {
				ToastUtil.showToast(context, R.string.no_logout);
			} else {
				MyApplication.getInstance().logout();
				ToastUtil.showToast(context, R.string.logout_success);
				finish();
			}
			break;


		case R.id.btn_title_left:
			this.finish();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 修改电话号码或姓名后更新显示
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 takes the new phone from the returned intent's "flag_modify_phone" extra, while
		// code 12 rereads the name from the application instead of the intent.
		if (resultCode == 10) {
			phoneText.setText(data.getStringExtra("flag_modify_phone"));
		}else if(resultCode == 12){
			nameText.setText(MyApplication.getInstance().getUserName());
		}
	}

	/**
	 * Empty because this page registers nothing that needs releasing.
	 */
	@Override
	protected final void release() {
	}

	/**
	 * 初始化姓名以及电话号码
	 */
	@Override
	protected final void initData() {
		LoginInfo loginInfo = MyApplication.getInstance().getLoginInfo();
		// With no login info, both views keep their layout text.
		if (loginInfo != null) {
			if(MyApplication.getInstance().getUserName()!=null){
                nameText.setText(MyApplication.getInstance().getUserName());
            }
			// The phone is numeric and 0 counts as absent, so a stored 0 leaves the layout text
			// unchanged.
			if(loginInfo.userInfo.phone != 0){
                phoneText.setText(String.valueOf(loginInfo.userInfo.phone));
            }
		}
	}

}
