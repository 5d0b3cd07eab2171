/*
 * On pull-to-refresh, it empties HistoryOrdeActivity's order list and resets paging to page 0 of 1
 * so HistoryLoadTask's page check passes. It then redraws the emptied list and asks the activity
 * for the next page.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.galbetra.doudoutaxi_passenger.activity.HistoryOrdeActivity;

public final class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final HistoryOrdeActivity	activity;
	
	public HistoryRefreshListener (final HistoryOrdeActivity act) {
		activity = act;
	}

	@Override
	public final void onRefresh (final PullToRefreshBase<ListView> refreshView) {
		HistoryOrdeActivity.setPage (activity, 0);
		HistoryOrdeActivity.setPageCount (activity, 1);
		HistoryOrdeActivity.getOrders (activity).clear ();
		HistoryOrdeActivity.getAdapter (activity).notifyDataSetChanged ();
		HistoryOrdeActivity.loadNextPage (activity);
	}
}
