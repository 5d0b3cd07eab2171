/*
 * Turns registration and login broadcasts into feedback on RegistActivity, and most actions only
 * show a toast. A successful registration starts a RegistLoginTask with the activity's phone
 * number and password. A later user_login broadcast with login info present sets result 1 and
 * shows the registration dialog. It also stores the phone number and password in preferences and
 * finishes each open LoginActivity. Actions not listed here are ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.LoginActivity;
import com.galbetra.doudoutaxi_passenger.activity.RegistActivity;

/**
 * 注册的广播接收器
 *
 */
public final class RegistReceiver extends BroadcastReceiver {
    final RegistActivity registActivity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("flag_pin_err")) {
            ToastUtil.showToast(context, R.string.net_err);
        } else if (action.equals("flag_pin_success")) {
            ToastUtil.showToast(context, R.string.pin_success);
        } else if (action.equals("flag_pin_phone")) {
            ToastUtil.showToast(context, R.string.pin_err);
        } else if (action.equals("flag_regist_err")) {
            ToastUtil.showToast(context, R.string.net_err);
        } else if (action.equals("flag_regist_success")) {
            // After the success toast, a RegistLoginTask is created and stored on the activity. It
            // is then read back and executed with the phone number first and the password second.
            ToastUtil.showToast(context, "注册成功");
            //注册成功后，开始提交执行异步线程，执行后台登录任务
            RegistActivity.setLoginTask(registActivity, new RegistLoginTask(registActivity, context));
            //调用异步线程的execute方法，开始执行后台登录任务，其中发送了登录的电话号码和密码两个参数
            RegistActivity.getLoginTask(registActivity).execute(RegistActivity.getPhoneNumber(registActivity), RegistActivity.getPassword(registActivity));
        } else if (action.equals("flag_regist_phone")) {
            ToastUtil.showToast(context, R.string.regist_username_err);
        } else if (action.equals("flag_regist_phone_err")) {
            ToastUtil.showToast(context, R.string.regist_phone_err);
        } else if (action.equals("flag_regist_phone_being")) {
            ToastUtil.showToast(context, R.string.regist_phone_being);
        } else if (action.equals("flag_regist_psw_err")) {
            ToastUtil.showToast(context, R.string.regist_psw_err);
        } else if (action.equals("flag_regist_pin_err")) {
            ToastUtil.showToast(context, R.string.regist_pin_err);
        } else if (action.equals("flag_test")) {
            // Shows the verification code carried in the extra that has the same key as the
            // action.
            ToastUtil.showToast(context,
                    "验证码：" + intent.getStringExtra("flag_test"));
        } else if (action.equals("user_login")) {
            // The progress dialog is dismissed even when login info is null; in that case nothing
            // else happens and the user stays on this screen.
            registActivity.dismissProgressDialog();
            if (MyApplication.getInstance().getLoginInfo() != null) {
                ToastUtil.showToast(context, R.string.login_success);
                //设置当前Activity的result状态码
                registActivity.setResult(1);
                RegistActivity.showRegistDialog(registActivity);
                // Credentials are written to preferences only on this successful-login path.
                PrefsHelper.putLong(context, "userPhone", RegistActivity.getPhoneNumber(registActivity));
                PrefsHelper.putString(context, "userPsw", RegistActivity.getPassword(registActivity));
                // 遍历Activity堆栈，取出LoginActivity将其finish
                for (Activity activity : RegistActivity.activities) {
                    // Every LoginActivity in the shared activity list is finished, not just the
                    // first one found.
                    if (activity instanceof LoginActivity) {
                        activity.finish();
                    }
                }
            }
        } else if (action.equals("user_login_err")) {
            ToastUtil.showToast(context, R.string.userNameOrPswErr);
            registActivity.dismissProgressDialog();
        }
    }

    public RegistReceiver(RegistActivity registActivity) {
        this.registActivity = registActivity;
    }
}
