/*
 * Returns true for every touch, so the event counts as handled and the view it is set on does no
 * default touch handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.galbetra.doudoutaxi_passenger.activity.MapWattingActivity;

/**
 * 拦截touch事件
 */
public final class MapWattingTouchListener implements View.OnTouchListener {

	final MapWattingActivity activity;
			
	public MapWattingTouchListener(MapWattingActivity mapWattingActivity) {
		this.activity = mapWattingActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
