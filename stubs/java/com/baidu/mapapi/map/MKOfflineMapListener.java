// Stands in for the Baidu map SDK's offline map callback (type 0 = download progress, state = city id).
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
