/*
 * Sends a registration over SocketClient on an AsyncTask background thread and always returns
 * null. An IOException is reported by broadcasting "flag_regist_err" through the application.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.RegistActivity;

import java.io.IOException;

/**
 * 在后台发送注册请求的异步任务。
 *
 */
public final class RegistRequestTask extends AsyncTask{

    final RegistActivity registActivity;

    public RegistRequestTask(RegistActivity registActivity) {
        this.registActivity = registActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return register(params);
    }

    private static Void register(Object... params) {
        try {
            // params must be, in order, the phone text, the phone as Long, the password and the
            // pin as Integer. A wrong type or a short array ends in the generic catch and is only
            // printed.
            String phoneText = (String) params[0];
            long phone = (Long) params[1];
            String password = (String) params[2];
            int pin = (Integer) params[3];
            SocketClient.sendRegister(phoneText, phone, password, pin);
        } catch (IOException e) {
            e.printStackTrace();
            MyApplication.getInstance().sendBroadcast(new Intent("flag_regist_err"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
