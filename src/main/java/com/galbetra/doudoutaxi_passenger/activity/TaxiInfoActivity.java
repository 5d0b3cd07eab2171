/*
 * Shows the driver and order for the passenger's current trip, reading both from MyApplication
 * once when the view is built. If the driver has a car number, initView starts GetTaxiPosService
 * with it. initData registers a TaxiPosReceiver for the "gettaxiPos_OK" action, and release
 * unregisters it. The buttons dial either the driver or the service line, and the back key is
 * swallowed so this screen cannot be left that way.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.model.DriverInfo;
import com.galbetra.doudoutaxi_passenger.service.GetTaxiPosService;

import unnamed.DialUtil;
import unnamed.TaxiPosReceiver;

public class TaxiInfoActivity extends BaseActivity {

	private ProgressBar progressDistance;
	private TextView textDistance;
	private View layoutDistance;
	private DriverInfo driverInfo;
	/**
	 * Order id read from MyApplication in initView; only values above zero are written to the
	 * screen.
	 */
	private int orderNum;
	private TaxiPosReceiver receiver;
	
	@Override
	protected final void initView() {
		setContentView(R.layout.activity_taxi_info);
		// The title shows the current city when one is set, else the app name.
		if(MyApplication.getInstance().getCurrentCity() != null)
			setTitleBar(-1, MyApplication.getInstance().getCurrentCity(), R.drawable.btn_bar_sure);
		else
			setTitleBar(-1, getString(R.string.app_name), R.drawable.btn_bar_sure);	
		setTitles(-1, R.string.cancel_order);
		setClickListeners(R.id.btn_callDriver,
				R.id.btn_toMap);
		
		progressDistance = (ProgressBar) findViewById(R.id.progressbar_distance);
		textDistance = (TextView) findViewById(R.id.textview_distance);
		layoutDistance = findViewById(R.id.layout_distance);
		
		driverInfo = MyApplication.getInstance().getDriverInfo();
		orderNum = MyApplication.getInstance().getOrderId();
		if(driverInfo != null){
			TextView textviewCarNum = (TextView) findViewById(R.id.textview_carNum);
			TextView textviewDriverName = (TextView) findViewById(R.id.textview_driverName);
			TextView textviewCompany = (TextView) findViewById(R.id.textview_company);
			TextView textviewHistoryOrder = (TextView) findViewById(R.id.textview_historyOrder);
			
			String carNum = driverInfo.carNo;
			// The position service is started only for a non-empty car number, since that number
			// is the one extra it is given.
			if(!TextUtils.isEmpty(carNum)){
				textviewCarNum.setText(carNum);
				//开启服务
				Intent intent = new Intent(context, GetTaxiPosService.class);
				intent.putExtra("intent_carNO", carNum);
				startService(intent);
			}
			String driverName = driverInfo.name;
			if(!TextUtils.isEmpty(driverName))
				textviewDriverName.setText(driverName);
			String company = driverInfo.company;
			if(!TextUtils.isEmpty(company))
				textviewCompany.setText(company);
			int successOrderNum = driverInfo.successOrderNum;
			// Appends the unit character to the count, so 12 shows as "12笔"; a count that was
			// never filled shows as 0.
			textviewHistoryOrder.setText(successOrderNum + "笔");
		}
		if(orderNum>0)
		{
			TextView textviewOrderNum = (TextView) findViewById(R.id.textview_orderNum);
			textviewOrderNum.setText(String.valueOf(orderNum));
		}
	}

	@Override
	protected final void initData() {
		receiver = new TaxiPosReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("gettaxiPos_OK");
		registerReceiver(receiver, filter);
	}

	@Override
	protected final void release() {
		// Pairs with registerReceiver in initData; the same receiver object must be passed for the
		// registration to be removed.
		unregisterReceiver(receiver);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_callDriver:
			if(checkLogin()){
				// Without a driver, or with a phone of 0 (no number), nothing is dialed.
				if(driverInfo==null || driverInfo.phone==0)
					break;
				// The long is written out as plain digits, so 12345 becomes "12345".
				String phone = String.valueOf(driverInfo.phone);
				DialUtil.dial(context, phone);
				}
			break;
		case R.id.btn_toMap:
			break;
		case R.id.btn_title_right:
			// The right title button calls the number held in the tel_NO string resource, with no
			// login check.
			DialUtil.dial(context, getString(R.string.tel_NO));
			break;
		default:
			super.onClick(v);
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling, which would finish the
		// activity, never runs.
		if(keyCode==KeyEvent.KEYCODE_BACK)//禁止退出页面
			return true;
		return super.onKeyDown(keyCode, event);
	}
}
