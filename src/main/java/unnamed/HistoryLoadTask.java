/*
 * Requests one page of the user's order history through SocketClient.sendHistoryPageQuery and
 * skips the request once the page is past the known page count. On success, HistoryOrderReceiver
 * fills the list and ends the refresh when "intent_historyOrde" arrives. This task ends the
 * refresh itself only on failure or when nothing is left.
 */
package unnamed;

import android.content.Context;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.HistoryOrdeActivity;

public final class HistoryLoadTask extends NetErrorTask {
	final HistoryOrdeActivity	activity;
	private boolean				hasMore		= false;	// 服务器是否还有订单
	
	public HistoryLoadTask (final HistoryOrdeActivity act, final Context context) {
		super (context);
		activity = act;
	}

	@Override
	protected final void onPreExecute () {
		super.onPreExecute ();
		ToastUtil.showToast (context, R.string.get_order);
		// This is computed on the UI thread before doInBackground reads it. For example, page 3
		// with page count 3 still queries, but page 4 does not.
		hasMore = HistoryOrdeActivity.getPage (activity) <= HistoryOrdeActivity.getPageCount (activity);
	}

	@Override
	protected final Object doInBackground (final Object... params) {
		try {
			if (hasMore) {
				SocketClient.sendHistoryPageQuery (HistoryOrdeActivity.getUserId (activity), HistoryOrdeActivity.getPage (activity));
			} else {
				return false;
			}
		} catch (final Exception e) {
			e.printStackTrace ();
			failed = true;
			return false;
		}
		return true;
	}

	@Override
	protected final void onResult (final Object result) {
		if (failed) {
			// After a failed send, the page counter is stepped back by one before the refresh
			// indicator is cleared.
			HistoryOrdeActivity.setPage (activity, HistoryOrdeActivity.getPage (activity) - 1);
			HistoryOrdeActivity.getListView (activity).onRefreshComplete ();
		} else if (!((Boolean) result)) {
			ToastUtil.showToast (context, R.string.order_all);
			HistoryOrdeActivity.getListView (activity).onRefreshComplete ();
		}
	}
}
