/*
 * Closes the update dialog without upgrading and clears MoreActivity.updating, the same cleanup
 * MoreUpgradeClickListener does after starting the download.
 */
package unnamed;

import android.view.View;

import com.galbetra.doudoutaxi_passenger.activity.MoreActivity;

public final class MoreDismissListener implements View.OnClickListener {

	final MoreActivity activity;

	public MoreDismissListener(MoreActivity moreActivity) {
		this.activity = moreActivity;
	}

	@Override
	public void onClick(View v) {
		MoreActivity.updating = false;
		MoreActivity.getUpdateDialog(activity).dismiss();
	}

}
