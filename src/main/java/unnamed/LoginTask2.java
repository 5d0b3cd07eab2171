package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.galbetra.doudoutaxi_passenger.MyApplication;
import com.galbetra.doudoutaxi_passenger.activity.RegistActivity;

import java.io.IOException;

/**
 * 在后台发送请求的异步任务。
 *
 */
public final class LoginTask2 extends AsyncTask{

    final RegistActivity registActivity;

    public LoginTask2(RegistActivity registActivity) {
        this.registActivity = registActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return sendStringRequest(params);
    }

    private static Void sendStringRequest(Object... params) {
        try {
            String cmd = (String) params[0];
            long timestamp = (Long) params[1];
            String hash = (String) params[2];
            int offset = (Integer) params[3];
            SocketClient.sendOrder(cmd, timestamp, hash, offset);
        } catch (IOException e) {
            e.printStackTrace();
            MyApplication.getInstance().sendBroadcast(new Intent("flag_regist_err"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
