/*
 * Shows map search suggestions (Baidu map SDK MKPoiInfo) as rows of name and address. A row is
 * inflated from auto_item only when no recycled view is given. A SuggestViewHolder is kept in the
 * row's tag so findViewById runs once per row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.dsadddde.wenzhou.R;

import java.util.ArrayList;
import java.util.List;

public final class PoiSuggestAdapter extends BaseAdapter implements StoragePaths {
	
	public PoiSuggestAdapter (Context context, List<MKPoiInfo> pois) {
		this.context = context;
		this.pois = pois;
	}
	
	private Context context;
	/**
	 * Overwritten by the constructor, so the caller's list is the one counted and shown.
	 */
	private List<MKPoiInfo> pois = new ArrayList<>();

	@Override
	public final int getCount() {
		return pois.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.pois.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		SuggestViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.auto_item, null);
			holder = new SuggestViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_suggest_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_suggest_address);
			convertView.setTag(holder);
		} else {
			holder = (SuggestViewHolder) convertView.getTag();
		}
		// A null name or address is written as empty text, so a recycled row does not keep the
		// previous suggestion's value.
		String PoiName = this.pois.get(position).name;
		if (PoiName != null) {
			holder.nameView.setText(this.pois.get(position).name);
		} else {
			holder.nameView.setText("");
		}
		String PoiAddress = this.pois.get(position).address;
		if (PoiAddress != null) {
			holder.addressView.setText(this.pois.get(position).address);
		} else {
			holder.addressView.setText("");
		}
		return convertView;
	}
}
