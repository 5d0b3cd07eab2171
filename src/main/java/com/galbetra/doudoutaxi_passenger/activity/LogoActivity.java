/*
 * A splash screen. If no server address needs to be entered, it starts NetWorkService and posts a
 * LogoStartRunnable after 2000 ms. Otherwise it shows a dialog whose confirm and skip buttons are
 * handled by LogoAddressConfirmListener and LogoSkipListener. Both listeners receive this activity
 * and the dialog, and the confirm listener also gets the address field. getContext gives those
 * classes the activity's context.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.service.NetWorkService;

import unnamed.LogoAddressConfirmListener;
import unnamed.LogoSkipListener;
import unnamed.LogoStartRunnable;

public class LogoActivity extends BaseActivity {

	public static Context getContext(LogoActivity logoActivity) {
		return logoActivity.context;
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_logo);
	}

	@Override
	protected final void initData() {
		if (!MyApplication.getInstance().needInputIpAddress()) {
			startService(new Intent(context, NetWorkService.class));
			// The Handler is bound to the looper of the thread that runs initData, so the runnable
			// runs on that thread two seconds later.
			new Handler().postDelayed(new LogoStartRunnable(this), 2000);
		} else {
			// let the user enter the server address before starting
			Dialog dialog = new Dialog(context);
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_input_ip_address, null);
			dialog.setContentView(view);
			dialog.show();
			Button okButton = (Button) view.findViewById(R.id.btn_ok);
			Button skipButton = (Button) view.findViewById(R.id.btn_wai);
			EditText addressEdit = (EditText) view
					.findViewById(R.id.edittext_address);
			okButton.setOnClickListener(new LogoAddressConfirmListener(this,
					addressEdit, dialog));
			skipButton.setOnClickListener(new LogoSkipListener(this, dialog));
		}
	}

	// the back key is ignored on the splash screen
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// && binds tighter than ||, so a back-key down returns true without consulting super;
		// every other key event goes to super.onKeyDown.
		return keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN || super
				.onKeyDown(keyCode, event);
	}

	@Override
	protected final void release() {
	}
}
