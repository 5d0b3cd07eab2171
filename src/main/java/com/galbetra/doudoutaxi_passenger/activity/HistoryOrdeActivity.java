/*
 * A paged list of the user's past orders, shown in a pull-to-refresh list. initView wires up the
 * list, the adapter and the listeners, registers a HistoryOrderReceiver for intent_historyOrde and
 * user_cancel_order_ok, and starts a HistoryLoadTask for the first page. The paging state, the
 * order list, the adapter and the views live here, and the listener, receiver and task classes
 * reach them through the static accessors. loadNextPage advances page and replaces any running
 * load task.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.model.HistoryOrde;
import com.galbetra.doudoutaxi_passenger.model.OrdesList;

import java.util.ArrayList;
import java.util.List;

import unnamed.HistoryLoadMoreListener;
import unnamed.HistoryLoadTask;
import unnamed.HistoryOrderAdapter;
import unnamed.HistoryOrderReceiver;
import unnamed.HistoryRefreshListener;

public class HistoryOrdeActivity extends BaseActivity {
	private TextView goodPercentText;
	private TextView ordesText;
	private PullToRefreshListView listView;
	private HistoryOrderAdapter adapter;
	/**
	 * This list is handed to the adapter in initView, so the adapter and the getOrders callers
	 * share this one instance.
	 */
	private List<HistoryOrde> orders = new ArrayList<HistoryOrde>();
	public OrdesList ordesList;
	/**
	 * page starts at 1. pageCount starts at 2, and outside classes can overwrite it through
	 * setPageCount.
	 */
	private int page = 1;
	private int pageCount = 2;
	private HistoryLoadTask loadTask;
	private int userId;
	private HistoryOrderReceiver historyOrderReceiver;

	public static TextView getOrdesText(HistoryOrdeActivity historyOrdeActivity) {
		return historyOrdeActivity.ordesText;
	}

	public static TextView getGoodPercentText(
			HistoryOrdeActivity historyOrdeActivity) {
		return historyOrdeActivity.goodPercentText;
	}

	/**
	 * Returns the live list itself, not a copy, so changes made by callers appear in the adapter's
	 * data.
	 */
	public static List getOrders(HistoryOrdeActivity historyOrdeActivity) {
		return historyOrdeActivity.orders;
	}

	public static PullToRefreshListView getListView(
			HistoryOrdeActivity historyOrdeActivity) {
		return historyOrdeActivity.listView;
	}

	public static void setAdapter(HistoryOrdeActivity historyOrdeActivity,
			HistoryOrderAdapter adapter) {
		historyOrdeActivity.adapter = adapter;
	}

	public static HistoryOrderAdapter getAdapter(
			HistoryOrdeActivity historyOrdeActivity) {
		return historyOrdeActivity.adapter;
	}

	public static void setPage(HistoryOrdeActivity historyOrdeActivity, int page) {
		historyOrdeActivity.page = page;
	}

	public static int getPage(HistoryOrdeActivity historyOrdeActivity) {
		return historyOrdeActivity.page;
	}

	public static void setPageCount(HistoryOrdeActivity historyOrdeActivity,
			int pageCount) {
		historyOrdeActivity.pageCount = pageCount;
	}

	public static int getPageCount(HistoryOrdeActivity historyOrdeActivity) {
		return historyOrdeActivity.pageCount;
	}

	public static int getUserId(HistoryOrdeActivity historyOrdeActivity) {
		return historyOrdeActivity.userId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_history_order);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected final void initView() {
		setTitleBar(R.drawable.btn_bar, getString(R.string.history_orde), -1);
		setTitles(R.string.back, -1);
		goodPercentText = (TextView) findViewById(R.id.textview_goodPecent);
		ordesText = (TextView) findViewById(R.id.textview_ordes);

		historyOrderReceiver = new HistoryOrderReceiver(
				this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("intent_historyOrde");
		filter.addAction("user_cancel_order_ok");
		registerReceiver(historyOrderReceiver, filter);

		listView = (PullToRefreshListView) findViewById(R.id.lv_history);

		// Reads userId from the cached login; MainActivity opens this screen only after checkLogin
		// passes.
		userId = MyApplication.getInstance().getLoginInfo().userInfo.userId;
		// Pulling works only from the start, which triggers a refresh; later pages are loaded by
		// the last-item-visible listener instead of a pull-up.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new HistoryOrderAdapter(context, orders);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new HistoryRefreshListener(this));
		listView.setOnLastItemVisibleListener(new HistoryLoadMoreListener(this));
		loadTask = new HistoryLoadTask(this, context);
		// The first load passes only page, while loadNextPage passes userId and then page, so the
		// task receives a different argument list in each case.
		loadTask.execute(page);

	}

	@Override
	protected final void release() {
		unregisterReceiver(historyOrderReceiver);
	}

	@Override
	protected final void initData() {
	}

	/**
	 * page is incremented before the task starts, so when page was 1 the new task is issued for
	 * page 2. Any running task is cancelled first, so only one load started from here runs at a
	 * time.
	 */
	public static void loadNextPage(HistoryOrdeActivity activity) {
		activity.page++;
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
			activity.loadTask = null;
		}
		activity.loadTask = new HistoryLoadTask(activity, activity.context);
		activity.loadTask.execute(activity.userId, activity.page);

	}
}
