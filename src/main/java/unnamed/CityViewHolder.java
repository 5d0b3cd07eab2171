/*
 * Per-row cache of the city name TextView that CityListAdapter keeps in each row's tag.
 */
package unnamed;

import android.widget.TextView;

final class CityViewHolder {
	final CityListAdapter  adapter;
	TextView cityNameView;
	
	CityViewHolder(final CityListAdapter adapter){
		this.adapter = adapter;
	}
}
