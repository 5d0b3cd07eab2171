/*
 * Asks HistoryOrdeActivity to load the next page of order history whenever the list's last item
 * comes into view.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.galbetra.doudoutaxi_passenger.activity.HistoryOrdeActivity;

public final class HistoryLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final HistoryOrdeActivity	activity;
	
	public HistoryLoadMoreListener (final HistoryOrdeActivity act) {
		activity = act;
	}

	@Override
	public final void onLastItemVisible () {
		HistoryOrdeActivity.loadNextPage (activity);
	}
}
