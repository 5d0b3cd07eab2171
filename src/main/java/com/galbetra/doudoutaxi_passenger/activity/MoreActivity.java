/*
 * A settings page that routes each of its buttons through onClick: account and history (both gated
 * by checkLogin), sharing, tutorial, terms, feedback, about, and a version check. Version results
 * arrive through MoreVersionReceiver, registered in initData and unregistered in release. The
 * static showUpdateDialog then shows either an upgrade dialog built from versionCheck or a toast
 * saying the app is current. Outside helpers share state through the public versionCheck field and
 * the static accessors that take the instance.
 */
package com.galbetra.doudoutaxi_passenger.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.model.VersionCheck;

import unnamed.MoreDismissListener;
import unnamed.MoreUpgradeClickListener;
import unnamed.MoreUpgradeResultListener;
import unnamed.MoreVersionReceiver;
import unnamed.ShareUtil;
import unnamed.ToastUtil;
import unnamed.UpgradeDialogUtil;

/**
 * 功能设置页面
 */
public class MoreActivity extends BaseActivity {

	/**
	 * Static, so the flag is shared by every instance of this activity rather than held per page.
	 */
	public static boolean updating = false;//判断是否显示升级提醒Dialog

	/**
	 * Read by showUpdateDialog: when it is null, or its version is null, the app is treated as up
	 * to date and only the toast is shown.
	 */
	public VersionCheck versionCheck = null;//判断是否升级

	final String explanationUrl = "file:///android_asset/explanation.html";//使用条款和隐私政策

	private Dialog updateDialog;//升级提醒Dialog

	/**
	 * Checked in both up-to-date branches of showUpdateDialog; it defaults to false, so the toast
	 * appears unless the flag has been set.
	 */
	private boolean updateToastShown;//为true时不显示更新Toast

	private MoreVersionReceiver receiver;//版本检查结果的receiver

    public static Context getActivityContext(MoreActivity self) {
        return self.context;
    }

    /**
     * Exposes the private upgrade dialog to outside helpers, which receive the instance
     * explicitly.
     */
    public static Dialog getUpdateDialog(MoreActivity self){
        return self.updateDialog;
    }

    /**
     * init the views.
     */
	@Override
	protected final void initView() {
		//init the activity
		setContentView(R.layout.activity_more);
		setTitleBar(R.drawable.btn_bar, getString(R.string.more), -1);

		//init the title
		setTitles(R.string.back, -1);

		//init click listener
		setClickListeners(R.id.btn_manage,//账号管理
				R.id.btn_history,//历史行程
				R.id.btn_tell,//告诉身边的朋友
				R.id.btn_help,//教程
				R.id.btn_agreement,//使用条款与隐私政策
				R.id.btn_ret,//意见反馈
				R.id.btn_about,//关于我们
				R.id.btn_updata);//检测新版本
	}

	/**
	 * 初始化receier并注册
	 */
	@Override
	protected final void initData() {
		receiver = new MoreVersionReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("flag_version_err");
		filter.addAction("flag_version_success");
		filter.addAction("flag_version_number");
		filter.addAction("flag_version_latest");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		//按钮-账号管理
		case R.id.btn_manage:
			// Account management and history open only when checkLogin passes; otherwise nothing
			// is started here.
			if (checkLogin()) {
				intent = new Intent(context, MoreManageActivity.class);
				startActivity(intent);
			}
			break;

		//按钮-历史行程
		case R.id.btn_history:
			if (checkLogin()) {
				intent = new Intent(context, HistoryOrdeActivity.class);
				startActivity(intent);
			}
			break;

		//按钮-告诉身边朋友
		case R.id.btn_tell:
			ShareUtil.shareText(context, getString(R.string.more_tell), getString(R.string.tell_content));
			break;

		//按钮-教程
		case R.id.btn_help:
			intent = new Intent(context, TutorialActivity.class);
			intent.setFlags(65537);
			startActivity(intent);
			break;

		//按钮-使用条款与隐私政策
		case R.id.btn_agreement:
			ShareUtil.openWeb(context, explanationUrl, getString(R.string.more_agreement));
			break;

		//按钮-意见反馈
		case R.id.btn_ret:
			startActivity(new Intent(context, MoreRetSubmitActivity.class));
			break;

		//按钮-关于我们
		case R.id.btn_about:
			ShareUtil.openAbout(context);
			break;

		//按钮-检查App版本更新
		case R.id.btn_updata:
			// The helper is first bound to this activity and then asked to check for an upgrade;
			// the result listener is attached afterwards and is given this activity.
			UpgradeDialogUtil.init(this);
			UpgradeDialogUtil.checkUpgrade();
			UpgradeDialogUtil.setCallback(new MoreUpgradeResultListener(this));
			break;

		//按钮-返回键
		case R.id.btn_title_left:
			this.finish();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

    /**
     * 有新版本时显示升级提醒Dialog，否则提示已是最新版本
     */
    public static void showUpdateDialog(MoreActivity self) {
        // Any exception in building or showing the dialog, such as a missing view id, is printed
        // instead of propagating out of the caller.
        try {
            // There are three outcomes: versionCheck null gives a toast, a null version gives the
            // same toast, and a present version with updating false gives the dialog.
            if (self.versionCheck != null) {
                if (self.versionCheck.version != null) {
                    if (!updating) {
                        updating = true;
                        // The dialog uses a custom style and layout, and a touch outside it closes
                        // it.
                        self.updateDialog = new Dialog(self.context, R.style.edit_AlertDialog_style);
                        self.updateDialog.setContentView(R.layout.updata_dialog);
                        self.updateDialog.setCanceledOnTouchOutside(true);
                        updating = false;
                        self.updateDialog.show();
                        // The window attributes are adjusted after show(), and
                        // onWindowAttributesChanged then applies the y offset of -100 to the shown
                        // window.
                        Window window = self.updateDialog.getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.x = 0;
                        // 这里一个负值是为了向上移动弹出框
                        params.y = -100;
                        self.updateDialog.onWindowAttributesChanged(params);
                        TextView text = (TextView) window.findViewById(R.id.conten);
                        // The version's characteristic text fills the dialog body.
                        text.setText(self.versionCheck.characteristic);
                        Button okButton = (Button) window.findViewById(R.id.btn_ok);
                        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
                        // OK goes to MoreUpgradeClickListener and cancel to MoreDismissListener,
                        // both given this activity.
                        okButton.setOnClickListener(new MoreUpgradeClickListener(self));
                        cancelButton.setOnClickListener(new MoreDismissListener(self));
                    }
                } else {
                    if (!self.updateToastShown) {
                        ToastUtil.showToast(self.context, R.string.more_updatas);
                    }
                }
            } else {
                if (!self.updateToastShown) {
                    ToastUtil.showToast(self.context, R.string.more_updatas);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Unregisters the version receiver registered in initData.
	 */
	@Override
	protected final void release() {
		// Pairs with the registerReceiver call in initData; this page has nothing else to release.
		unregisterReceiver(receiver);
	}

}
