// Stands in for the Baidu map SDK's MapView: a plain coloured View that keeps the map's centre, zoom and overlays; a drag moves the centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	final Handler handler = new Handler(Looper.getMainLooper());
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<>();
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;
	MKMapViewListener listener;
	private float downX, downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE6E2D8);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Pause and resume do nothing in this stub, unlike the SDK's MapView, which stops and restarts
	 * its map drawing with the activity.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && (event.getX() != downX || event.getY() != downY)) {
			// At zoom z a 256-pixel tile spans 360 / 2^z degrees.
			double degPerPx = 360 / (256 * Math.pow(2, zoom));
			center = new GeoPoint((int) (center.getLatitudeE6() + (event.getY() - downY) * degPerPx * 1E6),
					(int) (center.getLongitudeE6() - (event.getX() - downX) * degPerPx * 1E6));
			handler.post(() -> {
				if (listener != null)
					listener.onMapMoveFinish();
			});
		}
		return true;
	}
}
