/*
 * Applies order-history broadcasts to HistoryOrdeActivity. "intent_historyOrde" takes the latest
 * page from MyApplication, appends its orders and shows them, creating the adapter the first time.
 * Whenever page data is held, the page counters and the success-count and good-rating labels are
 * refreshed. "user_cancel_order_ok" resets paging and reloads.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.HistoryOrdeActivity;

public final class HistoryOrderReceiver extends BroadcastReceiver {
	final HistoryOrdeActivity	activity;
	
	public HistoryOrderReceiver (final HistoryOrdeActivity act) {
		activity = act;
	}

	@Override
	public final void onReceive (final Context context, final Intent intent) {
		final String action = intent.getAction ();
		if ("intent_historyOrde".equals (action)) {
			activity.ordesList = MyApplication.getInstance ().getOrdersList ();
			HistoryOrdeActivity.getOrders (activity).addAll (activity.ordesList.historyOrde);
			// The adapter is created only on the first such broadcast. Later pages just hand the
			// grown list to the existing adapter.
			if (HistoryOrdeActivity.getAdapter (activity) != null) {
				HistoryOrdeActivity.getAdapter (activity).setOrders (HistoryOrdeActivity.getOrders (activity));
			} else {
				HistoryOrdeActivity.setAdapter (activity, new HistoryOrderAdapter (activity, HistoryOrdeActivity.getOrders (activity)));
				HistoryOrdeActivity.getListView (activity).setAdapter (HistoryOrdeActivity.getAdapter (activity));
			}
			HistoryOrdeActivity.getListView (activity).onRefreshComplete ();
		}

		// 当前页数
		if (activity.ordesList != null) {
			// This block runs for any action once a page has been stored, so the counters always
			// reflect the last page received.
			HistoryOrdeActivity.setPage (activity, activity.ordesList.currentPage);
			HistoryOrdeActivity.setPageCount (activity, activity.ordesList.totalPages); // 总页数

			// 成功订单数
			if (activity.ordesList.successOrdes != 0) {
				HistoryOrdeActivity.getOrdesText (activity).setText (activity.ordesList.successOrdes + "笔");
			} else {
				HistoryOrdeActivity.getOrdesText (activity).setText ("0笔");
			}

			// 好评率
			if (activity.ordesList.goodPecent != 0) {
				HistoryOrdeActivity.getGoodPercentText (activity).setText (activity.ordesList.goodPecent + "%");
			} else {
				HistoryOrdeActivity.getGoodPercentText (activity).setText ("0");
			}
		}

		if (action.equals ("user_cancel_order_ok")) { // 取消订单完成之后，刷新列表
			// This is the same reset as a pull-to-refresh. Page 0 with count 1 keeps
			// HistoryLoadTask's page check true.
			HistoryOrdeActivity.setPage (activity, 0);
			HistoryOrdeActivity.setPageCount (activity, 1);
			HistoryOrdeActivity.getOrders (activity).clear ();
			HistoryOrdeActivity.getAdapter (activity).notifyDataSetChanged ();
			HistoryOrdeActivity.loadNextPage (activity);
		}
	}
}
