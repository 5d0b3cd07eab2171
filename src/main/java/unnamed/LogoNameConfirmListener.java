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

public final class LogoNameConfirmListener implements View.OnClickListener {
	final LogoActivity	activity;
	private final EditText		nameInput;
	private final Dialog		dialog;
	
	public LogoNameConfirmListener (final LogoActivity act, final EditText nameInput,
	    final Dialog dialog) {
		activity = act;
		this.nameInput = nameInput;
		this.dialog = dialog;
	}

	@Override
	public final void onClick (final View v) {
		final String input = nameInput.getText ().toString ();
		if (!TextUtils.isEmpty (input)) {
			MyApplication.getInstance ().setOrderNo (input);
			final Intent intent = new Intent (LogoActivity.getContext (activity), NetWorkService.class);
			activity.startService (intent);

			final Intent un_confirm = new Intent (activity, MapTaxiCallActivity.class);
			activity.startActivity (un_confirm);

			activity.finish ();
			dialog.dismiss ();
		}
	}
}
