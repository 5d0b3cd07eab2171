/*
 * Feedback screen: a text field plus a submit button on the right of the title bar, whose clicks
 * are handled by a FeedbackClickListener built with this activity.
 */
package com.galbetra.app.activity;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import unnamed.DrawableRes;
import unnamed.FeedbackClickListener;
import unnamed.FeedbackTask;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StringRes;

public class MoreRetActivity extends BaseActivity {
	
	public FeedbackTask feedbackTask;
	private EditText feedbackEdit;
	private String feedbackText;
	
	// 供反馈点击监听器访问本页面状态
	public static Context getContext(MoreRetActivity activity) {
		return activity.context;
	}
	
	public static EditText getFeedbackEdit(MoreRetActivity activity) {
		return activity.feedbackEdit;
	}
	
	public static void setFeedbackText(MoreRetActivity activity, String feedbackText) {
		activity.feedbackText = feedbackText;
	}
	
	public static String getFeedbackText(MoreRetActivity activity) {
		return activity.feedbackText;
	}
	
	public static FeedbackTask getFeedbackTask(MoreRetActivity activity) {
		return activity.feedbackTask;
	}
	
	@Override
	protected final void initView() {
		setContentView(LayoutRes.more_ret);
		setTitleBar(DrawableRes.btn_bar, getString(StringRes.more_ret), DrawableRes.btn_bar);
		setTitleResources(StringRes.back, StringRes.submit);//设置标题栏显示文字，第一个设置返回按钮，第二个设置右边按钮，不显示的写-1
		setClickListeners(IdRes.btn_title_right);//设置按钮的点击事件
		feedbackEdit = (EditText) findViewById(IdRes.my_more_feedback_edt);
		titleRightButton = (Button) findViewById(IdRes.btn_title_right);
		// This replaces the listener set by setClickListeners, so submit clicks reach
		// FeedbackClickListener rather than onClick; the left button still finishes the screen
		// through the base onClick.
		titleRightButton.setOnClickListener(new FeedbackClickListener(this));
	}
	
	@Override
	public void initData() {}
	@Override
	protected final void release() {}
	@Override
	protected final void exitApp() {}
}
