// Stands in for the Baidu map SDK's offline map: finds the cities of stubs/data/baidu/cities.txt and "downloads" a started one 10% at a time.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.platform.comapi.StandIn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<Integer, MKOLUpdateElement> started = new LinkedHashMap<>();
	private MKOfflineMapListener listener;

	public void init(MapController controller, MKOfflineMapListener listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing in this stub, unlike the SDK, which imports offline packages found on storage;
	 * here only started cities are listed.
	 */
	public void scan() {
	}

	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return new ArrayList<>(started.values());
	}

	public MKOLUpdateElement getUpdateInfo(int cityId) {
		return started.get(cityId);
	}

	public ArrayList<MKOLSearchRecord> searchCity(String name) {
		ArrayList<MKOLSearchRecord> records = new ArrayList<>();
		for (String[] city : StandIn.cities())
			if (StandIn.sameCity(city[0], name)) {
				MKOLSearchRecord record = new MKOLSearchRecord();
				record.cityID = Integer.parseInt(city[1]);
				records.add(record);
			}
		return records;
	}

	public void start(int cityId) {
		boolean known = false;
		for (String[] city : StandIn.cities())
			known |= Integer.parseInt(city[1]) == cityId;
		if (!known || started.containsKey(cityId))
			return;
		MKOLUpdateElement element = new MKOLUpdateElement();
		element.cityID = cityId;
		started.put(cityId, element);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				element.ratio += 10;
				if (element.ratio < 100)
					handler.postDelayed(this, 200);
				listener.onGetOfflineMapState(0, cityId);
			}
		}, 200);
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
