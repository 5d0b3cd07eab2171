/*
 * Dialog button handler that dismisses the dialog and then finishes the waiting screen, so
 * pressing it leaves MapWattingActivity.
 */
package unnamed;

import android.content.DialogInterface;

import com.galbetra.doudoutaxi_passenger.activity.MapWattingActivity;

public final class MapWattingExitListener implements DialogInterface.OnClickListener {

	final MapWattingActivity activity;
	
	public MapWattingExitListener(MapWattingActivity mapWattingActivity) {
		this.activity = mapWattingActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
