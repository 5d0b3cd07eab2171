/*
 * Routes broadcasts back into OrderActivity. Chosen addresses fill the start or end field, and the
 * call-cost result updates the cost label. A successful booking schedules an arrival alarm,
 * records the booked time in the local database and shows a notice dialog whose button the
 * activity listens to, while a failed booking shows an error toast. Every handled action except
 * the two address actions first dismisses the activity's progress dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.OrderActivity;

/**
 * 接收获取费用以及下单情况
 * 
 */
public final class OrderActivityReceiver extends BroadcastReceiver {

	final OrderActivity orderActivity;

	public OrderActivityReceiver(OrderActivity orderActivity) {
		this.orderActivity = orderActivity;
	}

	@Override
	public final void onReceive(final Context context, Intent intent) {
		if (intent.getAction().equals("Choosed_Addr")) {//预约界面获取选择的地址,然后赋值文本框
			// Flag 1 targets the start field and 2 the end field; the default 0, used when the
			// extra is missing, updates neither field.
			int flag = intent.getIntExtra("return_tag_start_or_end", 0);
			String address = intent.getStringExtra("address");
			if (flag == 1) {
				OrderActivity.getStartView(orderActivity).setText(address);
			} else if (flag == 2) {
				OrderActivity.getEndView(orderActivity).setText(address);
			}
		}
		if (intent.getAction().equals("input_address")) {
			// This action uses the same 1/2 convention but different extra keys;
			// PoiItemClickListener sends it with flag_return_from and name.
			int flag = intent.getIntExtra("flag_return_from", 0);
			String address = intent.getStringExtra("name");
			if (flag == 1) {
				OrderActivity.getStartView(orderActivity).setText(address);
			} else if (flag == 2) {
				OrderActivity.getEndView(orderActivity).setText(address);
			}
		}
		if (intent.getAction().equals("flag_callcost_success")) {
			orderActivity.dismissProgressDialog();
			int callCost = MyApplication.getInstance()
					.getCallCost();// 获取费用
			// The stored cost is divided by 100 for display, so a stored 350 shows as 3.5. A
			// stored 0 takes the else branch and prints a plain 0.
			float result = callCost / 100f;
			if (callCost != 0) {
				OrderActivity.getCostView(orderActivity).setText("召车费用:" + result + "元/次");
			} else {
				OrderActivity.getCostView(orderActivity).setText("召车费用:0元/次");
			}
		} else if (intent.getAction().equals("flag_callcost_err")) {
			orderActivity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.get_cost_err);
		}
		if (intent.getAction().equals("orderrequest_sucesspush")) {
			orderActivity.dismissProgressDialog();

			// When the booking is not today, the tomorrow timestamp is used for both the alarm and
			// the database row, so the two values match.
			if (OrderActivity.isTimeToday(orderActivity)) {
				OrderActivity.setArrivalAlarm(context, OrderActivity.getStartTimeMillis(orderActivity));
			} else {

				OrderActivity.setArrivalAlarm(context, OrderActivity.getTomorrowTimeMillis(orderActivity));
			}

			// 将该用户预约个数相应的时间入库
			ContentValues values = new ContentValues();
			values.put("userid", OrderActivity.getUserId(orderActivity));
			if (OrderActivity.isTimeToday(orderActivity)) {
				values.put("time", OrderActivity.getStartTimeMillis(orderActivity));
			} else {
				values.put("time", OrderActivity.getTomorrowTimeMillis(orderActivity));
			}

			OrderActivity.getDatabase(orderActivity).insert("ordertime_table", null, values);

			Dialog dialog = new Dialog(orderActivity, R.style.dialog_notitle);
			dialog.getWindow().setContentView(R.layout.server_respone_notice);
			OrderActivity.setNoticeButton(orderActivity, (Button) dialog
					.findViewById(R.id.btn_server_respone));
			OrderActivity.getNoticeButton(orderActivity).setOnClickListener(
					orderActivity);

			dialog.show();
		} else if (intent.getAction().equals("callRequest_err")) {
			orderActivity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.unKnow_err);
		} else if (intent.getAction().equals("orderrequest_failpush")) {
			orderActivity.dismissProgressDialog();
			ToastUtil.showToast(context, R.string.tooMinTime);
		}
	}
}
