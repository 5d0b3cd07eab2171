/*
 * Runs after CityLoadRunnable sends message 0. It builds a CityListAdapter over the loaded city
 * names, attaches it to the city list view and registers the activity as the letter bar's change
 * listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.galbetra.doudoutaxi_passenger.activity.CityListActivity;

public final class CityListHandler extends Handler {
	final CityListActivity	activity;
	
	public CityListHandler (final CityListActivity act) {
		activity = act;
	}

	@Override
	public final void handleMessage (final Message msg) {
		// Other message codes are passed on without building anything.
		if (msg.what == 0) {
			CityListActivity.setCityAdapter (activity, new CityListAdapter (activity, CityListActivity.getContext (activity), CityListActivity
			    .getCityNames (activity)));
			CityListActivity.getCityListView (activity).setAdapter (CityListActivity.getCityAdapter (activity));
			CityListActivity.getLetterListView (activity).setOnLetterChangedListener (activity);
		}
		super.handleMessage (msg);
	}
}
