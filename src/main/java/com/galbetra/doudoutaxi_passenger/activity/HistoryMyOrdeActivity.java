/*
 * A read-only detail screen for a finished order. initData copies the driver and order fields from
 * the launching Intent's extras into the views. The title bar's left button finishes the screen
 * and its right button opens the dialer. initView must run before initData, because initData
 * writes into the views that initView looks up.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;

public class HistoryMyOrdeActivity extends BaseActivity {

	private RelativeLayout leftButton;
	private RelativeLayout rightButton;
	private TextView titleText;
	private TextView complaintText;
	private String driverName;
	private String driverCarNo;
	private String driverCompany;
	private String orderTime;
	private String beginPlace;
	private String endPlace;
	private int successCount;
	private int orderNumber;
	private TextView orderNumberText;
	private TextView successNumText;
	private int assessment;
	private ImageView evaluateImage;
	private TextView nameText;
	private TextView carNoText;
	private TextView companyText;
	private TextView timeText;
	private TextView beginText;
	private TextView endText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so findViewById in initView finds these views
		// even if the base class calls initView during onCreate.
		setContentView(R.layout.activity_my_order);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initView() {
		evaluateImage = (ImageView) findViewById(R.id.img_evaluate);
		nameText = (TextView) findViewById(R.id.tv_name);
		carNoText = (TextView) findViewById(R.id.tv_taxiCarNo);
		companyText = (TextView) findViewById(R.id.tv_taxiCompany);
		timeText = (TextView) findViewById(R.id.tv_time);
		beginText = (TextView) findViewById(R.id.tv_begin);
		endText = (TextView) findViewById(R.id.tv_end);
		// The complaint label is found under the img_weather id; initData fills in its text.
		complaintText = (TextView) findViewById(R.id.img_weather);
		titleText = (TextView) findViewById(R.id.textview_title_content);
		orderNumberText = (TextView) findViewById(R.id.tv_ordeNumber);
		successNumText = (TextView) findViewById(R.id.tv_successNum);
		leftButton = (RelativeLayout) findViewById(R.id.btn_title_left);
		rightButton = (RelativeLayout) findViewById(R.id.btn_title_right);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_title_left:
			HistoryMyOrdeActivity.this.finish();
			break;
		case R.id.btn_title_right:
			// Opens the dialer with the tel_NO number already filled in. ACTION_DIAL does not
			// place the call itself, so it needs no call permission.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + getResources().getString(R.string.tel_NO)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected final void release() {
	}

	@Override
	protected final void initData() {
		titleText.setText(R.string.myorder);
		complaintText.setText(R.string.complaint);
		driverName = getIntent().getStringExtra("flag_driver_name");
		driverCarNo = getIntent().getStringExtra("flag_driver_carNo");
		driverCompany = getIntent().getStringExtra("flag_driver_company");
		orderTime = getIntent().getStringExtra("flag_orde_time");
		beginPlace = getIntent().getStringExtra("flag_orde_being");
		endPlace = getIntent().getStringExtra("flag_orde_end");
		// Missing integer extras default to 0, and the checks below treat 0 as "not supplied", so
		// a genuine value of 0 is never displayed.
		successCount = getIntent().getIntExtra(
				"flag_orde_successOrdernum", 0);
		orderNumber = getIntent().getIntExtra("flag_orde_number", 0);
		assessment = getIntent()
				.getIntExtra("flag_ordedriverAssessment", 0);
		
		// Each string extra is written only when present, and otherwise the layout's own text
		// stays. A ':' is put in front of each value.
		if(driverName!=null){
			nameText.setText(driverName);
		}
		if(driverCarNo!=null){
			carNoText.setText(":" + driverCarNo);
		}
		if(successCount!=0){
			// For example, successCount 5 displays 成功订单:5笔.
			successNumText.setText("成功订单:" + successCount + "笔");
		}
		if(driverCompany!=null){
			companyText.setText(":" + driverCompany);
		}
		if(orderTime!=null){
			timeText.setText(":" + orderTime);
		}
		if(beginPlace!=null){
			beginText.setText(":" + beginPlace);
		}
		if(endPlace!=null){
			endText.setText(":" + endPlace);
		}

		if (orderNumber != 0)
			orderNumberText.setText("订单编号：" + orderNumber);
		// A value of 1 selects the good icon and 2 the better icon. Any other nonzero value, such
		// as 3 or -1, selects the mistake icon, and 0 leaves the image untouched.
		if (assessment != 0) {
			if (assessment == 1) {
				evaluateImage.setImageResource(R.drawable.icon_history_good);
			} else if (assessment == 2) {
				evaluateImage.setImageResource(R.drawable.icon_history_better);
			} else {
				evaluateImage.setImageResource(R.drawable.icon_history_mistake);
			}
		}
	}

}
