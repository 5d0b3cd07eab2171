/*
 * Reads every row of the T_city table ordered by NameSort and appends each CityName to the
 * activity's city list. For each distinct NameSort value it records the index of the first city
 * with that value. It then sends message 0 so CityListHandler can build the adapter on the
 * handler's thread.
 */
package unnamed;

import android.os.Message;

import com.galbetra.doudoutaxi_passenger.activity.CityListActivity;

import java.util.HashMap;

public final class CityLoadRunnable implements Runnable {
	final CityListActivity	activity;
	
	public CityLoadRunnable (final CityListActivity act) {
		activity = act;
	}

	@Override
	public final void run () {
		CityListActivity.setLetterPositions (activity, new HashMap<String, Integer> ());
		CityListActivity.setCursor (activity, CityListActivity.getDatabase (activity).query ("T_city", null,
		    null, null, null, null, "NameSort"));
		int i = 0;
		while (CityListActivity.getCursor (activity).moveToNext ()) {
			CityListActivity.getCityNames (activity).add (CityListActivity.getCursor (activity)
			    .getString (CityListActivity.getCursor (activity).getColumnIndex ("CityName")));
			// 该城市的names所对应的sort_key
			final String sortKey = CityListActivity.getCursor (activity).getString (
			    CityListActivity.getCursor (activity).getColumnIndex ("NameSort"));

			// Rows are sorted by NameSort, so the first index is where that key's block starts.
			// For example, keys A, A, B give A→0 and B→2.
			if (!CityListActivity.getLetterPositions (activity).containsKey (sortKey)) {
				// 将该城市sort_key对应首次出现的位置
				CityListActivity.getLetterPositions (activity).put (sortKey, i);
			}
			i++;
		}

		final Message msg = new Message ();
		msg.what = 0;
		CityListActivity.getHandler (activity).sendMessage (msg);
	}
}
