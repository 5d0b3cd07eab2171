/*
 * Web page screen: takes the URL and title from the intent_url and intent_title extras, shows a
 * back-only title bar and loads the URL into the layout's WebView.
 */
package com.galbetra.app.activity;

import android.webkit.WebView;

import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StringRes;

public class MoreWebActivity extends BaseActivity {

	private String title;
	private String url;

	@Override
	protected final void initView() {
		setContentView(LayoutRes.webview);
		this.url = getIntent().getStringExtra("intent_url");
		this.title = getIntent().getStringExtra("intent_title");
		// If the title extra is empty, the title view keeps its layout text.
		setTitleBar(DrawableRes.btn_bar, title, -1);
		setTitleResources(StringRes.back, -1);//设置标题栏显示文字，第一个设置返回按钮，第二个设置右边按钮，不显示的写-1
		WebView webView = (WebView) findViewById(IdRes.webview);
		webView.loadUrl(url);//加载url
	}
	
	@Override
	protected final void release() {}
	@Override
	protected final void initData() {}
	@Override
	protected final void exitApp() {}
}
