/*
 * Shows the tutorial screen. Its start button either just closes the screen or marks the first run
 * as done and moves on to MapTaxiCallActivity.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.content.Intent;
import android.view.View;

import com.dsadddde.wenzhou.R;

import unnamed.PrefsHelper;

public class TutorialActivity extends BaseActivity {

	int launchFlags;
	
	@Override
	protected final void initView() {
		setContentView(R.layout.activity_tutorial);
		setClickListeners(R.id.btn_start);
		// The launch flags are kept so onClick can tell how the screen was opened.
		launchFlags = getIntent().getFlags();
	}

	@Override
	protected final void release() {
	}

	@Override
	protected final void initData() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
		    
			// With flags of exactly 65537, the screen closes without touching preferences or
			// opening the map.
			if(launchFlags == 65537){
				finish();
				return;
			}
			PrefsHelper.getPrefs(context);
			PrefsHelper.editor.putBoolean("sha_isfirst", false);
			PrefsHelper.editor.commit();
			startActivity(new Intent(context, MapTaxiCallActivity.class));
			finish();
			break;
			
		default:
			super.onClick(v);
			break;
		}
	}
}
