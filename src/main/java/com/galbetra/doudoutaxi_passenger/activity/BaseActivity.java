/*
 * Base for the app's pages. onCreate registers an ActionReceiver for five actions before
 * super.onCreate, and onDestroy unregisters it. It also provides the contact-driver and
 * order-cancelled dialogs, static helpers that finish the taxi pages, a login check, and exitApp,
 * which tears down the map manager, socket, network service, location client and offline map.
 * onResume closes leftover dialogs once no driver is known.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.BMapManager;
import com.dsadddde.wenzhou.R;
import com.galbetra.androidapi.GalbetraBaseActivity;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.model.DriverInfo;
import com.galbetra.doudoutaxi_passenger.model.LoginInfo;
import com.galbetra.doudoutaxi_passenger.service.GetTaxiPosService;
import com.galbetra.doudoutaxi_passenger.service.NetWorkService;

import java.io.IOException;

import ok.helper.ActivityInitHelper;

import unnamed.ActionReceiver;
import unnamed.BaseCallClickListener;
import unnamed.BaseConfirmListener;
import unnamed.BaseDismissListener;
import unnamed.OfflineMapManager;
import unnamed.SessionTracker;
import unnamed.SocketClient;
import unnamed.ToastUtil;

/**
 * 1、初始化方法 2、检查登录 3、退出应用程序
 */
public abstract class BaseActivity extends GalbetraBaseActivity {

	public Dialog			dialog;
	private AlertDialog		orderCancelDialog;
	private AlertDialog		askDialog;
	private ActionReceiver	actionReceiver;

	public static Context getContext(BaseActivity activity) {
		return activity.context;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		// 自定义广播接收器
		actionReceiver = new ActionReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("net_no_completed");
		filter.addAction("server_cancel_order");
		filter.addAction("net_break");

		filter.addAction("user_login");
		filter.addAction("user_unlogin");
		registerReceiver(actionReceiver, filter);
		super.onCreate(savedInstanceState);

        ActivityInitHelper.init(this);
	}

	/**
	 * 关闭搭乘出租车运行的服务
	 */
	public final void stopTaxiService(Context context) {
		stopService(new Intent(context, GetTaxiPosService.class));
		MyApplication.getInstance().stopLocation();
	}

	/**
     * 提示用户是否需要联系司机
	 */
	protected void showTakeTaxiDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.if_take_phone);
		builder.setPositiveButton(R.string.yes, new BaseCallClickListener(this));
		builder.setNegativeButton(R.string.no, new BaseDismissListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	public final void showOrderCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.order_cancel);
		builder.setPositiveButton(R.string.i_know, new BaseConfirmListener(this));
		// Kept in a field so onResume can dismiss it while it is still showing.
		orderCancelDialog = builder.create();
		orderCancelDialog.setCancelable(false);
		orderCancelDialog.show();
	}

	/**
	 * Static, so dialog listeners can call it without an activity instance; it dismisses the
	 * dialog before finishing the taxi pages.
	 */
	public static void dismissAndFinish(DialogInterface dialog) {
		dialog.dismiss();
		finishTaxiPages();
	}

	public static void closeTaxiPages() {
		finishTaxiPages();
	}

	private static void finishTaxiPages() {
		for (Activity activity : activities) {
			if (activity instanceof OrderResultTaxiInfoActivity || activity instanceof MapWattingActivity)
				activity.finish();
		}
	}

	@Override
    protected final void exitApp() {
		// 销毁地图管理器
		BMapManager mapManager = MyApplication.getInstance().getMapManager();
		if (mapManager != null)
			mapManager.destroy();
		// 断开socket
		try {
			// The heartbeat is cancelled before disconnecting. An IOException from either call is
			// printed and teardown continues.
			SocketClient.cancelHeartbeat();
			SocketClient.disconnect();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// 停止服务
		stopService(new Intent(context, NetWorkService.class));
		MyApplication.getInstance().stopLocation();
		// Catches any Exception, so a failure while releasing the offline map does not stop
		// exitApp.
		try {
			OfflineMapManager.release();
			SocketClient.disconnect();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 加载布局title
	protected final void setTitles(int titleLeft, int titleRight) {
		// -1 means no title, and an empty string leaves that button's text unchanged, so
		// setTitles(-1, -1) changes neither button.
		String titleLeftStr = "";
		String titleRightStr = "";
		if (titleLeft != -1)
			titleLeftStr = getString(titleLeft);
		if (titleRight != -1)
			titleRightStr = getString(titleRight);
		if (!TextUtils.isEmpty(titleLeftStr))
			titleLeftButton.setText(titleLeftStr);
		if (!TextUtils.isEmpty(titleRightStr))
			titleRightButton.setText(titleRightStr);
	}

	protected final boolean checkLogin() {
		LoginInfo loginInfo = MyApplication.getInstance().getLoginInfo();
		if (loginInfo == null) {
			ToastUtil.showToast(context, R.string.plz_login);
			// Uses request code 1 and returns false, so callers stop what needed a login.
			startActivityForResult(new Intent(context, LoginActivity.class), 1);
			return false;
		}
		return true;
	}

	@Override
    protected void onResume() {
		SessionTracker.onResume(this);
		// 没有司机信息时关闭仍在显示的对话框
		DriverInfo driverInfo = MyApplication.getInstance().getDriverInfo();

		// This runs before super.onResume, so the dialogs are closed before the page is shown
		// again.
		if (driverInfo == null) {
			if (askDialog != null && askDialog.isShowing())
				askDialog.dismiss();
			if (orderCancelDialog != null && orderCancelDialog.isShowing())
				orderCancelDialog.dismiss();
		}

		super.onResume();

	}

	@Override
    protected void onPause() {
		SessionTracker.onPause(this);
		super.onPause();
	}

	@Override
    public void onDestroy() {
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}
}
