/*
 * Click listener for the registration screen's back button. It closes RegistActivity, which
 * returns to the screen below it on the back stack.
 */
package unnamed;

import android.view.View;

import com.galbetra.doudoutaxi_passenger.activity.RegistActivity;

/**
 * Regist界面返回按钮的Listener
 * 
 */
public final class RegistBackClickListener implements View.OnClickListener {

	final RegistActivity registActivity;

	public RegistBackClickListener(RegistActivity activity) {
		registActivity = activity;
	}

	@Override
	public final void onClick(View view) {
		registActivity.finish();
	}

}
