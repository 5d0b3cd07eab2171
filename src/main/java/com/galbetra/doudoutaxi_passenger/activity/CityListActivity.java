/*
 * City picker backed by a SQLite database. CityDbCopier copies it into place, CityDbHelper opens
 * "china_city_name", and a CityLoadRunnable thread fills the list through the static accessors
 * below. Choosing a letter on the side bar calls onLetterChanged, which shows the letter in a
 * floating window and jumps to that letter's position. release waits for the loader thread before
 * closing the cursor and the database and removing the floating window.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CityDbCopier;
import unnamed.CityDbHelper;
import unnamed.CityItemClickListener;
import unnamed.CityListAdapter;
import unnamed.CityListHandler;
import unnamed.CityLoadRunnable;
import unnamed.HideViewRunnable;
import unnamed.LetterSelectListener;

/**
 * 城市列表
 */
public class CityListActivity extends BaseActivity implements LetterSelectListener {

	private CityDbHelper		cityDbHelper;
	private SQLiteDatabase		database;
	private Handler				handler;
	private HideViewRunnable	hideOverlayTask;
	private CityListAdapter		cityAdapter;
	private Cursor				cursor;
	private TextView			currentCityView;
	private RelativeLayout		currentCityLayout;
	private MyLetterListView	letterListView;
	private ListView			cityListView;
	private ArrayList<String>	cityNames;
	/**
	 * Stays true until the first letter choice has added the floating window.
	 */
	public boolean				firstLetter			= true;
	private TextView			letterOverlay;
	/**
	 * Maps a letter to its list position; it is null until the loader calls setLetterPositions.
	 */
	private HashMap<String, Integer>	letterPositions;
	private Thread				thread;

	@Override
    protected final void initView() {
		setContentView(R.layout.activity_citylist);
		setClickListeners(R.id.more);
		currentCityView = (TextView) findViewById(R.id.tv_current_cityName);
		currentCityLayout = (RelativeLayout) findViewById(R.id.rlayout_current_city);
		cityListView = (ListView) findViewById(R.id.lv_city);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView);
		currentCityLayout.setOnClickListener(this);
	}

	@Override
    protected final void initData() {
		currentCityView.setText(getIntent().getStringExtra("current_city"));
		// 用来装载数据源的列表
		cityNames = new ArrayList<String>();
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
		handler = new CityListHandler(this);
		hideOverlayTask = new HideViewRunnable(this);
		CityDbCopier cityDbCopier = new CityDbCopier(this);
		// Copied before the helper opens the database, so the database file is in place first.
		cityDbCopier.copyCityDb();
		cityDbHelper = new CityDbHelper(this, "china_city_name");
		database = cityDbHelper.getWritableDatabase();
		thread = new Thread(new CityLoadRunnable(this));
		// Kept in a field so release can wait for it to finish.
		thread.start();
	}

	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_current_city:
			finish();
			break;
		case R.id.left:
			finish();
		case R.id.more:
			finish();
			break;
		}
		super.onClick(v);
	}

	@Override
    protected void onResume() {
		setTitleBar(R.drawable.btn_back, getString(R.string.order_city_name), -1);
		setTitles(-1, -1);
		super.onResume();
	}

	@Override
    protected final void release() {
		// 等城市加载线程读完再关闭数据库和cursor
		try {
			// Blocks the calling thread until the loader finishes, so the cursor and database are
			// not closed while it still reads them.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (cursor != null)
			cursor.close();
		database.close();
		// The floating window exists only after at least one letter was chosen.
		if (letterOverlay != null)
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(letterOverlay);
	}

	@Override
	public final void onLetterChanged(String s) {
		if (firstLetter) {
			// 第一次需要执行添加字母浮动列表显示字母的工作
			letterOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
			letterOverlay.setVisibility(View.INVISIBLE);
			int width = WindowManager.LayoutParams.WRAP_CONTENT;
			int height = WindowManager.LayoutParams.WRAP_CONTENT;
			int type = WindowManager.LayoutParams.TYPE_APPLICATION;
			// Neither focusable nor touchable, so touches pass through to the list below.
			int flag = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			int format = PixelFormat.TRANSLUCENT;
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height, type, flag, format);
			WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(letterOverlay, lp);
			firstLetter = false;
		}
		letterOverlay.setText(s);
		letterOverlay.setVisibility(View.VISIBLE);
		// Replaces any pending hide, so the letter stays visible for 1000 ms after the latest
		// choice.
		handler.removeCallbacks(hideOverlayTask);
		handler.postDelayed(hideOverlayTask, 1000);
		// 得到选择的字母在map中对应的位置
		if (letterPositions.get(s) != null) {
			int position = letterPositions.get(s);
			cityListView.setSelection(position);
			letterOverlay.setText(s);
			letterOverlay.setVisibility(View.VISIBLE);
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 1500);
		}
	}

	public static Context getContext(CityListActivity cityListActivity) {
		return cityListActivity.context;
	}

	public static ListView getCityListView(CityListActivity cityListActivity) {
		return cityListActivity.cityListView;
	}

	public static void setCityAdapter(CityListActivity cityListActivity, CityListAdapter adapter) {
		cityListActivity.cityAdapter = adapter;
	}

	public static CityListAdapter getCityAdapter(CityListActivity cityListActivity) {
		return cityListActivity.cityAdapter;
	}

	/**
	 * Returns the same list the loader fills, not a copy.
	 */
	public static ArrayList getCityNames(CityListActivity cityListActivity) {
		return cityListActivity.cityNames;
	}

	public static MyLetterListView getLetterListView(CityListActivity cityListActivity) {
		return cityListActivity.letterListView;
	}

	public static TextView getLetterOverlay(CityListActivity cityListActivity) {
		return cityListActivity.letterOverlay;
	}

	public static void setLetterPositions(CityListActivity cityListActivity, HashMap positions) {
		cityListActivity.letterPositions = positions;
	}

	public static HashMap getLetterPositions(CityListActivity cityListActivity) {
		return cityListActivity.letterPositions;
	}

	public static Handler getHandler(CityListActivity cityListActivity) {
		return cityListActivity.handler;
	}

	public static void setCursor(CityListActivity cityListActivity, Cursor cursor) {
		cityListActivity.cursor = cursor;
	}

	public static Cursor getCursor(CityListActivity cityListActivity) {
		return cityListActivity.cursor;
	}

	public static SQLiteDatabase getDatabase(CityListActivity cityListActivity) {
		return cityListActivity.database;
	}

}
