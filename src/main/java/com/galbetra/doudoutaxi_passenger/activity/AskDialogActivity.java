/*
 * Confirmation page for the trip. initData stops the taxi position service and location updates.
 * "Yes" opens the evaluation page and closes the taxi pages; "No" offers a call-the-driver dialog
 * and clears the driver and taxi data. Its dialog uses the topmost entry in the shared activities
 * list as its context.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;

import unnamed.CancelClickListener;
import unnamed.CallClickListener;

public class AskDialogActivity extends BaseActivity {

	@Override
    protected final void initData() {
		stopTaxiService(context);
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_askdialog);
		setClickListeners(R.id.btn_ok, R.id.btn_no);
	}

	@Override
	protected final void release() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:// 确定
			startActivity(new Intent(context, TaxiEvaluationActivity.class));
			finishWithTaxiPages();
			break;
		case R.id.btn_no:// 否
			showTakeTaxiDialog();
			// Cleared after the dialog is shown, so the dialog is built before the driver data is
			// gone.
			MyApplication.getInstance().clearDriverAndTaxi();
			break;
		}
		super.onClick(v);
	}

	@Override
	protected final void showTakeTaxiDialog() {
		// 以最上层的Activity作为对话框的上下文
		int lastIndex = activities.size() - 1;
		Activity lastActivity = activities.get(lastIndex);

		AlertDialog.Builder builder = new AlertDialog.Builder(lastActivity);
		builder.setMessage(R.string.if_take_phone);
		builder.setPositiveButton(R.string.yes, new CallClickListener(this));
		builder.setNegativeButton(R.string.no, new CancelClickListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	public static void closeActivity(AskDialogActivity askDialogActivity) {
		askDialogActivity.finishWithTaxiPages();
	}


	/**
	 * Finishes this page first, then each OrderResultTaxiInfoActivity or MapWattingActivity still
	 * in the shared activities list.
	 */
	private void finishWithTaxiPages(){
		finish();
		for (Activity activity : activities) {
			if (activity instanceof OrderResultTaxiInfoActivity || activity instanceof MapWattingActivity) {
				activity.finish();
			}
		}
	}
}
