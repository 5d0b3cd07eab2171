/*
 * Feeds a list of past orders to a ListView. getView inflates list_item_history only when no
 * recycled row is given and keeps the row's views in a HistoryViewHolder stored as its tag. It
 * then fills fare, status badge, places, order number and time from the HistoryOrde at that
 * position. Each bind attaches a new HistoryItemClickListener carrying that order, so every tap
 * knows its own target. setOrders swaps the list and refreshes, ignoring null.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.model.HistoryOrde;

import java.util.ArrayList;
import java.util.List;

public final class HistoryOrderAdapter extends BaseAdapter implements StoragePaths {
	public HistoryOrderAdapter(Context context, List<HistoryOrde> orders) {
		this.context = context;
		this.orders = orders;

	}

	/**
	 * Replaced by the constructor argument and by setOrders. Only setOrders rejects null.
	 */
	private List<HistoryOrde> orders = new ArrayList<HistoryOrde>();

	/**
	 * Package-visible so HistoryItemClickListener can start activities with it.
	 */
	Context context;

	public final void setOrders(List<HistoryOrde> orders) {
		if (orders != null) {
			this.orders = orders;
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return orders.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.orders.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_history, null);
			holder = new HistoryViewHolder(this);
			holder.fromPlaceView = (TextView) convertView.findViewById(R.id.tv_fromPlace);
			holder.toPlaceView = (TextView) convertView.findViewById(R.id.tv_toPlace);
			holder.orderNumberView = (TextView) convertView.findViewById(R.id.tv_orde);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_ordeSta);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.clockIcon = (ImageView) convertView.findViewById(R.id.im_clock);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.ll_orde);
			holder.costView = (TextView) convertView.findViewById(R.id.tv_cost);
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}
		HistoryOrde order = this.orders.get(position);
		// The clock is hidden first because a recycled row may have shown it. It is shown again
		// below only for type "2" with status 3.
		holder.clockIcon.setVisibility(View.GONE);
		if (order.type != null) {
			// Type "1" gets the lower fixed fare. Any other non-null type, including "2", gets the
			// higher one.
			if (order.type.equals("1")) {
				holder.titleView.setText("");
				holder.costView.setText("打车费用：3元");
			} else {
				holder.titleView.setText("");
				holder.costView.setText("打车费用：5元");
			}
		}
		// Status 0 leaves the badge untouched, and 1 and 2 mark evaluated and unevaluated orders.
		// Any other value, such as 3, is shown as unfinished.
		if (order.sta != 0) {
			if (order.sta == 1) {
				holder.statusView.setText(Html.fromHtml("<font color=\"#8B8B8B\">已评价</font>"));

			} else if (order.sta == 2) {
				holder.statusView.setText(Html.fromHtml("<font color=\"#6384B8\">未评价</font>"));
			} else {
				holder.statusView.setText(Html.fromHtml("<font color=\"#D68c82\">未完成</font>"));
			}
		}
		if (order.fromPlace != null) {
			holder.fromPlaceView.setText(":" + order.fromPlace);
		}
		if (order.toPlace != null) {
			holder.toPlaceView.setText(":" + order.toPlace);
		}
		if (order.ordesNumber != 0) {
			holder.orderNumberView.setText(String.valueOf(order.ordesNumber));
		}
		if (order.ordesTime != null) {
			holder.timeView.setText(order.ordesTime.year + "-" + order.ordesTime.month + "-" + order.ordesTime.monthDay + " " + order.ordesTime.hour
					+ ":" + order.ordesTime.minute);
		}
		if (order != null) {
			if ("2".equals(order.type) && order.sta == 3) {
				holder.clockIcon.setVisibility(View.VISIBLE);
			}
		}
		// A new listener on every bind means a recycled row never keeps the previous order's click
		// target.
		holder.itemLayout.setOnClickListener(new HistoryItemClickListener(this, order));
		return convertView;
	}
}
