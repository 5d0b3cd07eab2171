/*
 * Asks the server, on a background thread, to send a verification code to a phone number. An
 * IOException becomes a flag_pin_err broadcast, which RegistReceiver shows as the net_err toast.
 * Any other exception, including a wrong parameter type caught inside the try, is only logged.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.RegistActivity;

import java.io.IOException;

/**
 * 请求验证码发送的异步任务
 *
 */
public final class PinRequestTask extends AsyncTask {

    final RegistActivity registActivity;

    public PinRequestTask(RegistActivity registActivity) {
        this.registActivity = registActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return requestPin(params);
    }

    private static Void requestPin(Object... params) {
        try {
            long phoneNumber = (Long)params[0];//从参数中获取电话号码
            //请求发送验证码
            SocketClient.sendPinRequest(phoneNumber);
        } catch (IOException e) {
            e.printStackTrace();
            MyApplication.getInstance().sendBroadcast(new Intent("flag_pin_err"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
