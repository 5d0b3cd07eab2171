/*
 * Base activity that keeps every screen not yet destroyed in a shared static list and runs
 * subclass setup through the initView, initData, release and exitApp hooks. onCreate calls
 * initView and then initData before it checks crashHandlerEnabled, so either hook may switch the
 * crash handler on. The class also supplies a title bar found by resource name, one reusable
 * progress dialog and bulk click wiring. When backExitEnabled is set, a second back press finishes
 * all listed screens.
 */
package com.galbetra.androidapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashHandler;
import unnamed.Logger;
import unnamed.StringUtil;
import unnamed.ToastUtil;

public abstract class GalbetraBaseActivity extends Activity implements View.OnClickListener {
	private final static String FORCE_EXIT = "再按一次退出";
	
	protected  Context context;
	protected  ProgressDialog progressDialog;
	protected Button titleLeftButton, titleRightButton;
	protected boolean backExitEnabled = false, crashHandlerEnabled = false;
	
	int titleLeftId;
	/**
	 * Time of the last back press that showed the hint; starting at 0 means the first press always
	 * shows the hint instead of exiting.
	 */
	private long oldTime = 0;
	/**
	 * Shared by all instances: an activity is added in onCreate and removed in onDestroy.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		activities.add(this);
		initView();
		initData();
		
		if (crashHandlerEnabled) {
			CrashHandler.getInstance().init(context);
		}
	}
	
	/**
	 * 设置标题栏按钮属性与标题
	 * @param drawableLeft
	 * @param title
	 * @param drawableRight
	 */
	protected final void setTitleBar(int drawableLeft, String title, int drawableRight) {
		// Ids are looked up by resource name in the app's package, so any layout using these names
		// gets the title bar; views it lacks are skipped by the null checks below.
		titleLeftId = context.getResources().getIdentifier("btn_title_left", "id", context.getPackageName());
		titleLeftButton = (Button) findViewById(titleLeftId);	
		titleRightButton = (Button) findViewById(context.getResources().getIdentifier("btn_title_right", "id", context.getPackageName()));
		
		if (titleLeftButton != null) {
			titleLeftButton.setOnClickListener(this);
			setButtonStyle(titleLeftButton, drawableLeft);
		}
		
		if (titleRightButton != null) {
			titleRightButton.setOnClickListener(this);
			setButtonStyle(titleRightButton, drawableRight);
		}
		
		TextView textView = (TextView) findViewById(context.getResources().getIdentifier("textview_title_content", "id", context.getPackageName()));
		if (textView != null && !StringUtil.isEmpty(title)) {
			textView.setText(title);
		}
	}
	
	/**
	 * 设置按钮样式，只用于标题栏按钮
	 * @param button
	 * @param drawable
	 */
	private void setButtonStyle(Button button, int drawable) {
		if (button != null) {
			if (drawable == -1) {
				button.setVisibility(View.GONE);
			} else {
				button.setOnClickListener(this);
				// Padding is saved first because setting a background can replace the view's
				// padding with the drawable's own; re-applying it keeps the layout's spacing.
				int bottom = button.getPaddingBottom();
				int top = button.getPaddingTop();
				int right = button.getPaddingRight();
				int left = button.getPaddingLeft();
				button.setBackgroundResource(drawable);
				button.setPadding(left, top, right, bottom);
			}
		}
	}
	
	/**
	 * 按钮的统一OnClick处理
	 */
	@Override
	public void onClick(View v) {
		// Only the left title button is handled here; subclasses override onClick for other
		// registered views.
		if (v.getId() == titleLeftId) {	//如果是标题左按钮，则返回上一页面
			finish();
		}
	}
	
	/**
	 * 显示Dialog提示框
	 * 
	 * @param msg
	 *            提示框显示的内容
	 * @param cancelOnTouchOutside
	 *            点击提示框外面是否消失
	 */
	public final void showProgressDialog(String msg, boolean cancelOnTouchOutside) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		// While the dialog is showing, a new message and cancel setting are ignored; one dialog
		// instance is reused per activity.
		if (!progressDialog.isShowing()) {
			progressDialog.setMessage(msg);
			progressDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
			progressDialog.show();
		}
	}
	
	/**
	 * 关闭Dialog提示框
	 */
	public final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 设置控件的点击事件
	 * 
	 * @param viewIds
	 *            控件id数组
	 */
	public void setClickListeners(final int ...viewIds) {
		int count = viewIds.length;
		for (int i=0; i<count; i++) {
			// An id missing from the layout makes findViewById return null; the exception is
			// logged and the remaining ids are still wired.
			try {
				findViewById(viewIds[i]).setOnClickListener(this);
			} catch (NullPointerException e) {
				Logger.log("！！！！！！此布局未找到该ID：" + viewIds[i]);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		release();
		activities.remove(this);
	}

	protected abstract void initView();//初始化view
	protected abstract void initData();//初始化数据
	protected abstract void release();//释放资源
	protected abstract void exitApp();//退出程序
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (backExitEnabled) {
				// Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500
				// is 1500 ms later, so every listed activity finishes and exitApp runs. A press at
				// 12500 would instead show the hint again.
				if ((System.currentTimeMillis() - oldTime) <= 2000) {
					ToastUtil.cancelToast();
					//遍历退出
					for (int i = 0; i < activities.size(); i++) {
						Activity activity = activities.get(i);
						activity.finish();
					}
					exitApp();
				} else {
					ToastUtil.showToast(context, FORCE_EXIT);
					oldTime = System.currentTimeMillis();
				}
				// Consumes the key so the default back handling does not also finish this
				// activity.
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
