/*
 * Holds the name and address views of one suggestion row for PoiSuggestAdapter's view reuse.
 */
package unnamed;

import android.widget.TextView;

final class SuggestViewHolder {
	final PoiSuggestAdapter adapter;
	SuggestViewHolder(PoiSuggestAdapter adapter){
		this.adapter = adapter;
	}
	TextView nameView;
	TextView addressView;
}
