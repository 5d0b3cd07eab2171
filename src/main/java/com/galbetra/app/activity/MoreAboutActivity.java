/*
 * About screen: shows a title bar with only a back button, the right one hidden by -1, and writes
 * the app's version name into the version text view; the other hooks do nothing.
 */
package com.galbetra.app.activity;

import android.widget.TextView;

import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StringRes;
import unnamed.VersionUtil;

public class MoreAboutActivity extends BaseActivity  {

	public TextView versionText;

	@Override
	protected final void initView() {
		setContentView(LayoutRes.more_about);
		setTitleBar(DrawableRes.btn_bar, getString(StringRes.more_about), -1);
		setTitleResources(StringRes.back, -1);//设置标题栏显示文字，第一个设置返回按钮，第二个设置右边按钮，不显示的写-1
		versionText = (TextView) findViewById(IdRes.version);
		versionText.setText("版本号：" + VersionUtil.getVersionName(MoreAboutActivity.this));
	}
	
	@Override
	protected final void release() {}
	@Override
	protected final void initData() {}
	@Override
	protected final void exitApp() {}
}
