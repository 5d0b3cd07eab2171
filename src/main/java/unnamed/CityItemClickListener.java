/*
 * Returns the city the user tapped in CityListActivity's list to whoever started that activity.
 * The city goes back as the "cityName" extra with result code 20, and then the activity finishes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.CityListActivity;

public final class CityItemClickListener implements AdapterView.OnItemClickListener {
	final CityListActivity	activity;
	
	public CityItemClickListener (final CityListActivity act) {
		activity = act;
	}

	@Override
	public final void onItemClick (final AdapterView<?> parent, final View view, final int position, final long id) {
		// The name is read back from the row by passing the tapped view through the adapter's
		// getView. That call reuses the view and sets its text to the city at position.
		final View cityView = CityListActivity.getCityAdapter (activity).getView (position, view, parent);
		final TextView cityNameView = (TextView) cityView.findViewById (R.id.tv_cityName);
		final String cityName = cityNameView.getText ().toString ();

		final Intent data = new Intent ();
		data.putExtra ("cityName", cityName);
		// 上面我们把选中的城市放到Intent中，将该Intent传给该Activity的调用者后，该Activity就finish掉
		activity.setResult (20, data);
		activity.finish ();
	}
}
