// Stands in for the Baidu location SDK's client: each start() hands the fix of stubs/data/baidu/location.properties to every listener, later, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platform.comapi.StandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Options are ignored in this stub, unlike the SDK, where they set things such as the result's
	 * coordinate type.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		Properties p = StandIn.location();
		BDLocation location = new BDLocation(Double.parseDouble(p.getProperty("latitude")),
				Double.parseDouble(p.getProperty("longitude")), p.getProperty("addrStr"));
		handler.postDelayed(() -> {
			for (BDLocationListener listener : new ArrayList<>(listeners))
				listener.onReceiveLocation(location);
		}, 300);
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}
}
