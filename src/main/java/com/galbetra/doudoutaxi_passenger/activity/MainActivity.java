/*
 * The home screen, with buttons for calling a taxi, order history, more, an ad page, weather and
 * dialing. initData registers a MainLoginReceiver for user_login and server_cancel_order. If a
 * phone was saved, it also starts a UserLoginThread with the saved phone and password.
 * updateDriverState copies MyApplication's driver info into driverInfo and hasDriver; it runs on
 * every onResume and through refreshDriverState. The taxi button uses that result to choose
 * between the taxi info screen and the map call screen.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.model.DriverInfo;

import unnamed.MainLoginReceiver;
import unnamed.OfflineMapManager;
import unnamed.PrefsHelper;
import unnamed.ShareUtil;
import unnamed.UserLoginThread;

public class MainActivity extends BaseActivity {

	private TextView taxiStatusText;
	private DriverInfo driverInfo;
	private boolean hasDriver;
	private MainLoginReceiver mainLoginReceiver;

	@Override
	protected final void release() {
		unregisterReceiver(mainLoginReceiver);
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_main);
		taxiStatusText = (TextView) findViewById(R.id.textview_taxi_status);
		setTitleBar(R.drawable.icon_phone, getString(R.string.app_name), -1);
		setTitles(-1, -1);
		setClickListeners(R.id.btn_taxi, R.id.btn_ad, R.id.btn_more,
				R.id.btn_user, R.id.weather);

		OfflineMapManager.promptDownload(context);
	}

	@Override
	protected final void initData() {
		backExitEnabled = true;

		mainLoginReceiver = new MainLoginReceiver(this);
		IntentFilter successFilter = new IntentFilter();
		successFilter.addAction("user_login");
		successFilter.addAction("server_cancel_order");
		registerReceiver(mainLoginReceiver, successFilter);

		// With the default of -1 and the > 0 test, the automatic login is skipped when no phone
		// was saved.
		long cachePhone = PrefsHelper.getLong(context, "userPhone", -1L);
		String cachePsw = PrefsHelper.getString(context, "userPsw", "");
		if (cachePhone > 0) {
			new UserLoginThread(this, cachePhone, cachePsw).start();
		}
	}

	@Override
	protected void onResume() {
		// The state is refreshed on each resume, so returning from another screen shows a driver
		// assigned or cleared in the meantime.
		updateDriverState();
		super.onResume();
	}

	/**
	 * Lets outside classes, such as the registered receiver, re-run the driver check without
	 * waiting for onResume.
	 */
	public static void refreshDriverState(MainActivity mainActivity) {
		mainActivity.updateDriverState();
	}

	private void updateDriverState() {
		driverInfo = MyApplication.getInstance().getDriverInfo();
		if (driverInfo != null) {
			taxiStatusText.setVisibility(View.VISIBLE);
			hasDriver = true;
		} else {
			taxiStatusText.setVisibility(View.GONE);
			hasDriver = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_taxi:
			// hasDriver and driverInfo come from the same update, but driverInfo is checked again
			// before it goes into the Intent; if it is null, nothing opens.
			if (hasDriver) {
				if (driverInfo != null) {
					Intent intent = new Intent(context, TaxiInfoActivity.class);
					intent.putExtra("intent_taxiInfo", driverInfo);
					startActivity(intent);
				}
			} else {
				startActivity(new Intent(context, MapTaxiCallActivity.class));
			}
			break;

		case R.id.btn_user:
			// History opens only when the base class's checkLogin returns true.
			if (checkLogin()) {
				startActivity(new Intent(context, HistoryOrdeActivity.class));
			}
			break;

		case R.id.btn_more:
			startActivity(new Intent(context, MoreActivity.class));
			break;

		case R.id.btn_ad:
			ShareUtil.openWeb(context, "http://www.taxi-portal.example:7569/wap.html", getString(R.string.ad));
			break;

		case R.id.btn_title_left:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + getString(R.string.tel_NO))));
			break;

		case R.id.weather:
			startActivity(new Intent(context, WeatherActivity.class));
			break;
		default:
			super.onClick(v);
			break;
		}
	}

}
