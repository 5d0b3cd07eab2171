/*
 * Address entry screen for one end of a trip: the start address, or the end address when the
 * flag_from extra is 2. Text changes go to AddressTextWatcher, a background thread runs
 * InputWatcherThread, and the Baidu MKSearch results go to PoiSearchListener. With
 * HideSuggestHandler, PoiSuggestAdapter over poiList and PoiItemClickListener, these helpers drive
 * the suggestion list, reaching this activity's private fields through the static accessors.
 * initData must run after initView, because it fills in the list view that initView found.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressTextWatcher;
import unnamed.HideSuggestHandler;
import unnamed.InputWatcherThread;
import unnamed.PoiItemClickListener;
import unnamed.PoiSearchListener;
import unnamed.PoiSuggestAdapter;

public class OrderInputActivity extends BaseActivity {

	/**
	 * Created in initData and initialised with the map manager and a PoiSearchListener before use.
	 */
	public MKSearch search = null; // 搜索模块，也可去掉地图模块独立使用

	public static Context getContext(OrderInputActivity activity) {
		return activity.context;
	}

	private EditText addressInput;

	public static EditText getAddressInput(OrderInputActivity activity) {
		return activity.addressInput;
	}

	private ListView suggestList;

	public static ListView getSuggestList(OrderInputActivity activity) {
		return activity.suggestList;
	}

	private int fromFlag;

	public static int getFromFlag(OrderInputActivity activity) {
		return activity.fromFlag;
	}

	private PoiSuggestAdapter suggestAdapter;

	public static PoiSuggestAdapter getSuggestAdapter(OrderInputActivity activity) {
		return activity.suggestAdapter;
	}

	private List<MKPoiInfo> poiList;

	public static List getPoiList(OrderInputActivity activity) {
		return activity.poiList;
	}

	private ImageView clearIcon;
	private ImageView startIcon;
	/**
	 * Built when the activity is constructed and attached to the input in initView.
	 */
	private TextWatcher textWatcher = new AddressTextWatcher(this);

	private BMapManager mapManager;

	public static BMapManager getMapManager(OrderInputActivity activity) {
		return activity.mapManager;
	}

	private Handler handler;
	private Thread inputWatcher;

	public static Handler getHandler(OrderInputActivity activity) {
		return activity.handler;
	}

	private String cityName;

	public static String getCityName(OrderInputActivity activity) {
		return activity.cityName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_input);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initView() {
		setTitleBar(R.drawable.btn_back, getString(R.string.app_name), -1);
		setClickListeners(R.id.more);
		suggestList = (ListView) findViewById(R.id.act_input_auto);
		// The suggestion list starts hidden.
		suggestList.setVisibility(View.GONE);
		startIcon = (ImageView) findViewById(R.id.iv_orderInput_start);
		clearIcon = (ImageView) findViewById(R.id.iv_clear);
		addressInput = (EditText) findViewById(R.id.act_input_edt);
		addressInput.addTextChangedListener(textWatcher);
		clearIcon.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		// The handler exists before the watcher thread starts, so getHandler already returns it
		// when the thread begins.
		handler = new HideSuggestHandler(this);
		inputWatcher = new Thread(new InputWatcherThread(this));
		inputWatcher.start();
		// getPoiList hands out the same list object that is given to the adapter here.
		poiList = new ArrayList<MKPoiInfo>();
		suggestAdapter = new PoiSuggestAdapter(this, poiList);
		suggestList.setAdapter(suggestAdapter);
		suggestList.setOnItemClickListener(new PoiItemClickListener(this));

		search = new MKSearch();
		// The application-wide map manager is reused; a local one is created and initialised only
		// when none exists yet.
		mapManager = MyApplication.getInstance().getMapManager();
		if (mapManager == null) {
			mapManager = new BMapManager(context);
			mapManager
					.init("YOUR_BAIDU_MAP_KEY", null);
		}
		search.init(mapManager, new PoiSearchListener(this));

		// flag_from defaults to 0 when absent, and only 2 changes the icon and hint; cityName is
		// null if the extra is missing.
		fromFlag = getIntent().getIntExtra("flag_from", 0);
		cityName = getIntent().getStringExtra("cityName");
		if (fromFlag == 2) {
			startIcon.setBackgroundResource(R.drawable.order_end);
			addressInput.setHint(R.string.order_end);
		}
	}

	@Override
	protected final void release() {
		// interrupt only signals the thread, which has to check its interrupt status to stop.
		inputWatcher.interrupt();	// 页面关闭时结束输入框检查线程
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more:
			finish();
			break;
		case R.id.iv_clear:
			// Clearing the text is a text change, so textWatcher also sees it.
			addressInput.getText().clear();
			break;
		default:
			break;
		}
		// The base handler still runs after both cases, including finish on the more button.
		super.onClick(v);
	}
}
