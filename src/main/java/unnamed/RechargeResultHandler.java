/*
 * Shows the outcome of a payment in a dialog when it receives a message with what 1 and the result
 * string in obj. The status code is cut out of that string and the signature is checked by
 * SignChecker; a failed check, success code 9000 and any other code each lead to a different
 * dialog. Other message types are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.ManageRechargeActivity;

/**
 * 支付结果处理
 */
public final class RechargeResultHandler extends Handler {

	final ManageRechargeActivity activity;
	
	public RechargeResultHandler(ManageRechargeActivity manageRechargeActivity) {
		this.activity = manageRechargeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			String ret = (String) msg.obj;
			switch (msg.what) {
			case 1: {
				// The payment progress dialog is closed before parsing, so it closes even when the
				// result string cannot be parsed.
				activity.dismissPayProgress();

				try {
					// 截取 resultStatus={...} 中的状态码
					int startIndex = ret.indexOf("resultStatus=");
					// For "resultStatus={9000};memo=..." startIndex becomes 0 + 14 = 14 and
					// endIndex 18, giving "9000".
					startIndex += "resultStatus={".length();
					int endIndex = ret.indexOf("};memo=");
					String resultStatus = ret.substring(startIndex, endIndex);
					SignChecker checker = new SignChecker(ret);
					int checkSign = checker.check();
					if (checkSign == 1) {
						DialogUtil
								.showDialog(
										activity,
										"提示",
										activity.getResources().getString(
												R.string.check_sign_failed),
										android.R.drawable.ic_dialog_alert);
					} else {
						if (resultStatus.equals("9000")) {
							DialogUtil.showDialog(activity, "提示", "支付成功。交易状态码："
									+ resultStatus, R.drawable.infoicon);
						} else {
							DialogUtil.showDialog(activity, "提示", "支付失败。交易状态码:"
									+ resultStatus, R.drawable.infoicon);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// If the string cannot be parsed or checked, the raw result string is shown
					// instead.
					DialogUtil.showDialog(activity, "提示", ret,
							R.drawable.infoicon);
				}
				break;
			}

			default:
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
