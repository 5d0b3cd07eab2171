/*
 * Click handler for a dialog shown on LogoActivity. It calls MyApplication.skipInputIpAddress,
 * starts NetWorkService and opens MapTaxiCallActivity. It then finishes the logo screen and
 * dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.LogoActivity;
import com.galbetra.doudoutaxi_passenger.activity.MapTaxiCallActivity;
import com.galbetra.doudoutaxi_passenger.service.NetWorkService;

public final class LogoSkipListener implements View.OnClickListener {
	final LogoActivity	activity;
	private final Dialog		dialog;
	
	public LogoSkipListener (final LogoActivity act, final Dialog dialog) {
		activity = act;
		this.dialog = dialog;
	}

	@Override
	public final void onClick (final View v) {
		MyApplication.getInstance ().skipInputIpAddress ();
		final Intent intent = new Intent (LogoActivity.getContext (activity), NetWorkService.class);
		activity.startService (intent);

		final Intent mapIntent = new Intent (activity, MapTaxiCallActivity.class);
		activity.startActivity (mapIntent);
		activity.finish ();
		dialog.dismiss ();
	}
}
