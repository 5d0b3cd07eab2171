/*
 * Dialog button handler that dials the number in the tel_NO string resource, then dismisses the
 * dialog and finishes the waiting screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.MapWattingActivity;

public final class MapWattingCallListener implements DialogInterface.OnClickListener {

	final MapWattingActivity activity;	
	
	public MapWattingCallListener(MapWattingActivity mapWattingActivity) {
		this.activity = mapWattingActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialUtil.dial(MapWattingActivity.getActivityContext(activity),
				activity.getString(R.string.tel_NO));
		dialog.dismiss();
		activity.finish();
	}

}
