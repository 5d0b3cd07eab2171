/*
 * Confirms the server address typed into the launch dialog. A non-empty entry is stored in
 * MyApplication, NetWorkService is started, and the map screen is opened. The launch activity and
 * the dialog are then closed. An empty entry does nothing and leaves the dialog open.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.LogoActivity;
import com.galbetra.doudoutaxi_passenger.activity.MapTaxiCallActivity;
import com.galbetra.doudoutaxi_passenger.service.NetWorkService;

public final class LogoAddressConfirmListener implements View.OnClickListener {
	final LogoActivity	activity;
	private final EditText		addressInput;
	private final Dialog		dialog;
	
	public LogoAddressConfirmListener (final LogoActivity act, final EditText addressInput,
	    final Dialog dialog) {
		activity = act;
		this.addressInput = addressInput;
		this.dialog = dialog;
	}

	@Override
	public final void onClick (final View v) {
		final String input = addressInput.getText ().toString ();
		if (!TextUtils.isEmpty (input)) {
			// The address is stored before the service starts, so it is already set when
			// NetWorkService runs.
			MyApplication.getInstance ().setIpAddress (input);
			final Intent intent = new Intent (LogoActivity.getContext (activity), NetWorkService.class);
			activity.startService (intent);

			final Intent mapIntent = new Intent (activity, MapTaxiCallActivity.class);
			activity.startActivity (mapIntent);

			activity.finish ();
			dialog.dismiss ();
		}
	}
}
