/*
 * Sends the login request with phone number and password on the background thread and reports only
 * failure. Any exception, including a wrong parameter type, sets failed, and onResult then closes
 * the registration screen's progress dialog.
 */
package unnamed;

import android.content.Context;

import com.galbetra.doudoutaxi_passenger.activity.RegistActivity;

/**
 * 登录到后台的异步任务
 *
 */
public final class RegistLoginTask extends NetErrorTask {

    final RegistActivity registActivity;

    @Override
    protected final Object doInBackground(Object... params) {
        return login(params);
    }

    public RegistLoginTask(RegistActivity registActivity, Context context) {
        super(context);
        this.registActivity = registActivity;
    }

    private Void login(Object... params) {
        try {
            // params[0] must be a Long and params[1] a String; a ClassCastException counts as a
            // failure like any send error.
            long phoneNumber = (Long)params[0];//参数1为电话号码
            String password = (String)params[1];//参数2为密码
            //发送登录请求
            SocketClient.sendAuth(phoneNumber, password);
        } catch (Exception e) {
            failed = true;
        }
        return null;
    }

    @Override
    protected final void onResult(Object result) {
        //异步任务会返回null。若设置了failed标记，则取消等待的进度条
        if (failed) {
            // On success nothing is dismissed here.
            registActivity.dismissProgressDialog();
        }
    }
}
