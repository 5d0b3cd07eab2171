/*
 * Shows one city name per row from the list it was given. Rows are inflated from item_city, and
 * each row's TextView is cached in a CityViewHolder stored as the view's tag, so recycled rows
 * skip findViewById. Item ids are simply the positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.CityListActivity;

import java.util.ArrayList;

public final class CityListAdapter extends BaseAdapter {
	final CityListActivity		activity;
	
	private Context context;
	/**
	 * This is the same list object the caller passed in, and positions index straight into it.
	 */
	private ArrayList<String> cities;
	
	public CityListAdapter (final CityListActivity act, final Context context, final ArrayList<String> cities) {
		activity = act;
		this.context = context;
		this.cities = cities;
	}

	@Override
	public final int getCount () {
		return this.cities.size ();
	}

	@Override
	public final Object getItem (final int position) {
		return this.cities.get (position);
	}

	@Override
	public final long getItemId (final int position) {
		return position;
	}
	
	@Override
	public final View getView (final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		CityViewHolder holder;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder attached. Otherwise the holder is taken back from the tag.
		if (view == null) {
			view = LayoutInflater.from (this.context).inflate (R.layout.item_city, null);
			holder = new CityViewHolder(this);
			holder.cityNameView = (TextView) view.findViewById (R.id.tv_cityName);
			view.setTag (holder);
		} else {
			holder = (CityViewHolder) view.getTag ();
		}

		holder.cityNameView.setText (this.cities.get (position));
		return view;
	}
}
