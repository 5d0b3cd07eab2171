/*
 * Handles a tap on one history row by opening a screen chosen from the order's status and type.
 * Status 1 opens the finished-order detail, passing driver, time and places as extras. Type "2"
 * with status 3 compares the row's order number with the logged-in user's current order in
 * MyApplication. A match opens the live order screen, and anything else opens the unfinished-order
 * detail. All other combinations do nothing, and the adapter supplies the Context used to start
 * each activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.HistoryMyOrdeActivity;
import com.galbetra.doudoutaxi_passenger.activity.HistoryMyOrdeUnFinishActivity;
import com.galbetra.doudoutaxi_passenger.activity.OrderResultTaxiInfoActivity;
import com.galbetra.doudoutaxi_passenger.model.HistoryOrde;
import com.galbetra.doudoutaxi_passenger.model.OrderInfo;

import java.util.Calendar;
import java.util.Date;

final class HistoryItemClickListener implements View.OnClickListener {
	final HistoryOrderAdapter adapter;

	HistoryItemClickListener(HistoryOrderAdapter adapter, HistoryOrde order) {
		this.adapter = adapter;
		this.order = order;
	}

	private final HistoryOrde order;

	@Override
	public final void onClick(View view) {
		// The extras below read ordeDriver and ordesTime without checks, so a status-1 order must
		// carry both.
		if (order != null && order.sta == 1) {
			Intent successOrder = new Intent(adapter.context, HistoryMyOrdeActivity.class);
			successOrder.putExtra("flag_driver_name", order.ordeDriver.name);
			successOrder.putExtra("flag_driver_carNo", order.ordeDriver.carNo);
			successOrder.putExtra("flag_driver_company", order.ordeDriver.company);
			successOrder.putExtra("flag_orde_number", order.ordesNumber);
			successOrder.putExtra("flag_orde_successOrdernum", order.ordeDriver.successCount);
			// The fields are joined unpadded as year-month-day hour:minute, so a minute of 5
			// appears as "5", not "05". The unfinished branch below also appends seconds.
			successOrder.putExtra("flag_orde_time",
					order.ordesTime.year + "-" + order.ordesTime.month + "-" + order.ordesTime.monthDay + " " + order.ordesTime.hour + ":"
							+ order.ordesTime.minute);
			successOrder.putExtra("flag_orde_being", order.fromPlace);
			successOrder.putExtra("flag_orde_end", order.toPlace);
			successOrder.putExtra("flag_ordedriverAssessment", order.driverAssessment);
			adapter.context.startActivity(successOrder);
		} else if (order != null && "2".equals(order.type) && order.sta == 3) {
			OrderInfo orderInfo = MyApplication.getInstance().getLoginInfo().orderInfo;
			orderId = -1;	// 当前订单已结束时不沿用上次点击时的订单号
			if (orderInfo != null) {
				orderId = orderInfo.orderId;
			}

			// A match means the tapped row is the user's current order, and the live screen then
			// receives only the current time in milliseconds.
			if (orderId == order.ordesNumber) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				long currTime = calendar.getTimeInMillis();
				Intent currOrder = new Intent(adapter.context, OrderResultTaxiInfoActivity.class);
				currOrder.putExtra("buildResult_currTime", currTime);
				adapter.context.startActivity(currOrder);
			} else {
				Intent unFinishOrder = new Intent(adapter.context, HistoryMyOrdeUnFinishActivity.class);
				unFinishOrder.putExtra("flag_orde_number", order.ordesNumber);
				unFinishOrder.putExtra("flag_orde_time",
						order.ordesTime.year + "-" + order.ordesTime.month + "-" + order.ordesTime.monthDay + " " + order.ordesTime.hour + ":"
								+ order.ordesTime.minute + ":" + order.ordesTime.second);
				unFinishOrder.putExtra("flag_orde_being", order.fromPlace);
				unFinishOrder.putExtra("flag_orde_end", order.toPlace);

				adapter.context.startActivity(unFinishOrder);
			}
		}
	}

	/**
	 * Rewritten on each type-2, status-3 tap. It stays -1 when the login info has no current
	 * order.
	 */
	private int orderId;
}
