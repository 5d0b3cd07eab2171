/*
 * The screen shown while a taxi request waits for a driver. It sets up a map screen whose
 * title-bar right button asks whether to cancel the order, registers a receiver for call results
 * and cancel outcomes, and starts a countdown timer on the first resume. Helper classes in another
 * package reach this activity's private state through the static accessors, and the dialog and map
 * listeners are handed this activity so they can act on it. release stops the timer and
 * unregisters the receiver that initData registered, and the back key is consumed on this page.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;

import unnamed.MapWattingCallListener;
import unnamed.MapWattingCancelListener;
import unnamed.MapWattingCountdownTimer;
import unnamed.MapWattingDismissListener;
import unnamed.MapWattingExitListener;
import unnamed.MapWattingReceiver;
import unnamed.MapWattingSubmitTask;
import unnamed.MapWattingTouchListener;

/**
 * 等待接单页面
 */
public class MapWattingActivity extends BaseMapActivity {

	private ImageView leftImage, rightImage;//左右两侧图片

	private MapWattingCountdownTimer timer;//倒计时

	/**
	 * Written and read only through setWaitTask and getWaitTask, so outside helpers can store and
	 * share the running task here.
	 */
	private MapWattingSubmitTask waitTask;

	private MapWattingReceiver receiver;

	/**
	 * The static accessors take the instance as an explicit argument so classes outside this
	 * package can read the inherited context and the private image views.
	 */
	public static Context getActivityContext(MapWattingActivity self) {
        return self.context;
    }

    public static ImageView getLeftImage(MapWattingActivity self) {
        return self.leftImage;
    }

    public static ImageView getRightImage(MapWattingActivity self) {
        return self.rightImage;
    }

    public static void setWaitTask(MapWattingActivity self, MapWattingSubmitTask task){
        self.waitTask = task;
    }

    public static MapWattingSubmitTask getWaitTask(MapWattingActivity self){
        return self.waitTask;
    }


    /**
     * init the views.
     */
	@Override
	protected final void initView() {
		//init the activity layout
		setContentView(R.layout.activity_map_watting);
		// The title is the current city when the application has one; otherwise it falls back to
		// the app name.
		if (MyApplication.getInstance().getCurrentCity() != null) {
			setTitleBar(-1, MyApplication.getInstance().getCurrentCity(), R.drawable.btn_bar_sure);
		} else {
			setTitleBar(-1, getString(R.string.app_name), R.drawable.btn_bar_sure);
		}

		//init the titles
		setTitles(-1, R.string.cancel_order);

		//init the click listener
		setClickListeners(R.id.btn_title_right);

		//init the left and right image
		super.initView();
		// These lookups come after super.initView(), and the layout set at the top of this method
		// lets findViewById resolve both ids; the touch listener below is attached to the
		// inherited mapView.
		leftImage = (ImageView) findViewById(R.id.imageview_left);
		rightImage = (ImageView) findViewById(R.id.imageview_right);

		//init the touch listener
		mapView.setOnTouchListener(new MapWattingTouchListener(this));
	}

	/**
	 * 初始化receiver并注册
	 */
	@Override
	protected final void initData() {
		// One receiver handles five actions: a driver found, a timeout with no taxi, and three
		// outcomes of a cancel request.
		receiver = new MapWattingReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("callresult_hastaxi");//有车成功返回
		filter.addAction("callresult_timeout");//无车返回
		filter.addAction("user_cancel_order_ok");//用户取消订单成功
		filter.addAction("user_cancel_order_has_driver");//用户取消订单失败
		filter.addAction("user_cancel_order_fail");//用户取消订单失败
		registerReceiver(receiver, filter);
		super.initData();
	}

	/**
	 * 倒计时
	 */
	@Override
	protected void onResume() {
		// The timer is created only while the field is null, so later resumes, such as returning
		// from another screen, keep the running countdown instead of restarting it; release clears
		// the field again.
		if (timer == null) {
			timer = new MapWattingCountdownTimer(this);
			timer.start();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//按钮-点击即弹出Dialog对话框，取消打车
		case R.id.btn_title_right:
			// A new confirmation dialog is built on each click: yes goes to
			// MapWattingCancelListener and no goes to MapWattingDismissListener, both given this
			// activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.cancel_order_sure);
			builder.setPositiveButton(R.string.yes, new MapWattingCancelListener(this));
			builder.setNegativeButton(R.string.no, new MapWattingDismissListener(this));
			AlertDialog mDialog = builder.create();
			mDialog.show();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Kept so showTakeTaxiDialog can tell whether its dialog is already on screen.
	 */
	AlertDialog alertDialog;

    /**
     * Dialog对话框
     */
    @Override
    public final void showTakeTaxiDialog() {

        // A new dialog is built only when none exists yet or the last one is no longer showing, so
        // repeated calls while it is visible still leave a single dialog.
        if (alertDialog == null || !alertDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.no_taxi_if_take_phone);
			builder.setPositiveButton(R.string.yes, new MapWattingCallListener(this));
			builder.setNegativeButton(R.string.no, new MapWattingExitListener(this));
			alertDialog = builder.create();
			// Not cancelable, so neither back nor a touch outside dismisses it; the user must
			// choose yes, which goes to MapWattingCallListener, or no, which goes to
			// MapWattingExitListener.
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}

	/**
	 * 停止倒计时
	 */
	@Override
	protected final void release() {
		// The null check covers a release that runs before onResume created a timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		unregisterReceiver(receiver);
		super.release();
	}

	/**
	 * 点击按键时
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press is reported as handled, so it never reaches the base handling and does
		// not close the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
