/*
 * Recharges the account. initData shows the balance handed over by the launching intent, attaches
 * a RechargeAmountWatcher to the amount field and creates the result handler. The pay button
 * builds an order string from the amount, shows a progress dialog, and runs the blocking
 * PayStandIn.pay call on a new thread. The result goes to RechargeResultHandler as a Message with
 * what 1. dismissPayProgress gives the handler a way to close the dialog.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;

import pay.PayStandIn;
import unnamed.RechargeAmountWatcher;
import unnamed.RechargeResultHandler;
import unnamed.ToastUtil;

/**
 * 充值：输入金额，经支付SDK付款，结果交给RechargeResultHandler
 */
public class ManageRechargeActivity extends BaseActivity {


	private EditText moneyEdit;
	private RechargeResultHandler resultHandler;

	/**
	 * Exposes the amount field to code outside the activity.
	 */
	public static EditText getMoneyEdit(ManageRechargeActivity activity) {
		return activity.moneyEdit;
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_manage_recharge);
		setTitleBar(R.drawable.btn_bar, "充值", -1);
		setTitles(R.string.back, -1);
		setClickListeners(R.id.btn_pay);
		moneyEdit = (EditText) findViewById(R.id.edt_money);
	}

	@Override
	protected final void initData() {
		// 账号管理页面传来的余额
		String surplus = getIntent().getStringExtra("flag_intent_to_recharge");
		// Without the extra, the balance label keeps whatever text the layout gives it.
		if (surplus != null)
			((TextView) findViewById(R.id.textview_surplus)).setText("余额：" + surplus);
		moneyEdit.addTextChangedListener(new RechargeAmountWatcher(this));
		resultHandler = new RechargeResultHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			String money = moneyEdit.getText().toString();
			if (TextUtils.isEmpty(money)) {
				ToastUtil.showToast(context, "请输入充值金额");
				break;
			}
			// The amount is inserted verbatim between quotes, e.g. "50" gives total_fee="50". Only
			// emptiness is checked before this.
			final String payInfo = "total_fee=\"" + money + "\"";
			// The dialog is shown before the thread starts and stays up until dismissPayProgress
			// is called.
			showProgressDialog(getString(R.string.submitting), false);
			// 支付调用会阻塞，放在子线程中，结果发给handler
			new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = PayStandIn.pay(payInfo);
					resultHandler.sendMessage(msg);
				}
			}.start();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 收到支付结果后关闭支付中的进度框
	 */
	public void dismissPayProgress() {
		dismissProgressDialog();
	}

	/**
	 * No receiver is registered by this screen, so release has nothing to undo.
	 */
	@Override
	protected final void release() {
	}
}
