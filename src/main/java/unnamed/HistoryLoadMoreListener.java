package unnamed;

import com.galbetra.doudoutaxi_passenger.activity.HistoryOrdeActivity;

public final class HistoryLoadMoreListener implements LoadMoreListener {
	final HistoryOrdeActivity	activity;
	
	public HistoryLoadMoreListener (final HistoryOrdeActivity act) {
		activity = act;
	}

	@Override
	public final void onLoadMore () {
		HistoryOrdeActivity.loadNextPage (activity);
	}
}
