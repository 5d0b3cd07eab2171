// Stands in for the Baidu map SDK's MapController: moves the centre and zoom its MapView keeps.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public void setZoom(float zoom) {
		view.zoom = Math.max(3, Math.min(19, zoom));
	}

	public void zoomIn() {
		setZoom(view.zoom + 1);
	}

	public void zoomOut() {
		setZoom(view.zoom - 1);
	}

	public void setCenter(GeoPoint point) {
		view.center = point;
	}

	public void animateTo(GeoPoint point) {
		view.center = point;
		view.handler.postDelayed(() -> {
			if (view.listener != null)
				view.listener.onMapAnimationFinish();
		}, 300);
	}
}
