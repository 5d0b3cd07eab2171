package unnamed;

import android.view.View;

import com.galbetra.doudoutaxi_passenger.activity.CityListActivity;

public final class HideViewRunnable implements Runnable {
	final CityListActivity	activity;
	
	private HideViewRunnable (final CityListActivity act) {
		activity = act;
	}

	// the byte parameter is unused and only gives outside callers access
	public HideViewRunnable (final CityListActivity act, final byte ignored) {
		this (act);
	}

	@Override
	public final void run () {
		CityListActivity.getLetterOverlay (activity).setVisibility (View.GONE);
	}
}
