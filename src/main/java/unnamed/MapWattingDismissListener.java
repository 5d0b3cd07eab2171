/*
 * Dialog button handler that only dismisses the dialog and leaves the waiting screen open, unlike
 * MapWattingExitListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.galbetra.doudoutaxi_passenger.activity.MapWattingActivity;

public final class MapWattingDismissListener implements
		DialogInterface.OnClickListener {

	final MapWattingActivity activity;
	
	public MapWattingDismissListener(MapWattingActivity mapWattingActivity) {
		this.activity = mapWattingActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
