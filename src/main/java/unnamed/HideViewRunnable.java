/*
 * Hides CityListActivity's letter overlay with View.GONE, so it also stops taking layout space.
 */
package unnamed;

import android.view.View;

import com.galbetra.doudoutaxi_passenger.activity.CityListActivity;

public final class HideViewRunnable implements Runnable {
	final CityListActivity	activity;
	
	public HideViewRunnable (final CityListActivity act) {
		activity = act;
	}

	@Override
	public final void run () {
		CityListActivity.getLetterOverlay (activity).setVisibility (View.GONE);
	}
}
