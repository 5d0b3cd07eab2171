/*
 * Caches one history row's child views, found once at inflation by HistoryOrderAdapter and reused
 * through the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class HistoryViewHolder {
	TextView orderNumberView;
	TextView statusView;
	TextView timeView;
	TextView fromPlaceView;
	TextView toPlaceView;
	TextView titleView;
	TextView costView;
	RelativeLayout itemLayout;
	ImageView clockIcon;

	final HistoryOrderAdapter adapter;
	HistoryViewHolder(HistoryOrderAdapter adapter){
		this.adapter = adapter;
	}
}
