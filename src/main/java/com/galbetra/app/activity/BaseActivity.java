/*
 * Activity base for the app that adds text labels to the title bar buttons.
 */
package com.galbetra.app.activity;

import android.text.TextUtils;

import com.galbetra.androidapi.GalbetraBaseActivity;

import unnamed.StoragePaths;

/**
 * Activity基类
 */
public abstract class BaseActivity extends GalbetraBaseActivity implements StoragePaths {
	
	/**
	 * 根据string资源获得按钮名字显示在标题栏按钮上，-1表示不设置
	 */
	protected final void setTitleResources(int titleLeftResId, int titleRightResId) {
		// Pass -1 to leave a button's text unchanged; call only after setTitleBar, which assigns
		// the button fields written here.
		String titleLeft = "";
		String titleRight = "";
		if (titleLeftResId != -1) {
			titleLeft = getString(titleLeftResId);
		}
		if (titleRightResId != -1) {
			titleRight = getString(titleRightResId);
		}
		if (!TextUtils.isEmpty(titleLeft)) {
			titleLeftButton.setText(titleLeft);
		}
		if (!TextUtils.isEmpty(titleRight)) {
			titleRightButton.setText(titleRight);
		}
	}
}
