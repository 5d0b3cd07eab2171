// Stands in for the Baidu map SDK's engine manager; the stand-in has no engine to start or stop.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public void init(String key, Object listener) {
	}

	public void destroy() {
	}
}
