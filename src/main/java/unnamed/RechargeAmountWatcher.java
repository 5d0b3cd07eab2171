/*
 * Keeps the recharge amount field to at most two digits after the decimal point by trimming its
 * text as it changes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.galbetra.doudoutaxi_passenger.activity.ManageRechargeActivity;

/**
 * 文本变化监听
 */
public final class RechargeAmountWatcher implements TextWatcher {

	final ManageRechargeActivity activity;

	public RechargeAmountWatcher(ManageRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = ManageRechargeActivity.getMoneyEdit(activity).getText()
				.toString();
		int beginPoint = str.indexOf(".");
		// Only a point after the first character counts; for "12.345" the point is at 2 and 6-2-1
		// = 3 digits follow, so the last character is dropped, giving "12.34". setText fires this
		// watcher again, but the shorter text no longer matches.
		if (beginPoint > 0 && str.length() - beginPoint - 1 > 2) {
			String newAmount = str.substring(0, str.length() - 1);
			ManageRechargeActivity.getMoneyEdit(activity).setText(newAmount);
			ManageRechargeActivity.getMoneyEdit(activity).setSelection(
					ManageRechargeActivity.getMoneyEdit(activity).getText()
							.toString().length());
		}
	}

}
