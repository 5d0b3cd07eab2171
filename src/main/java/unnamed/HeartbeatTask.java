/*
 * Timer task, scheduled every 30 seconds by SocketClient.startHeartbeat. Each run sends one
 * heartbeat frame while holding a partial wake lock, so the CPU stays awake for the write.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import com.galbetra.doudoutaxi_passenger.MyApplication;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
    @Override
    public final void run() {
        PowerManager.WakeLock wl = null;
        try {
            wl = ((PowerManager) MyApplication.getInstance()
                    .getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "");
            wl.acquire();
            // sendHeartbeat writes directly and skips the sendEnabled check that the other sends
            // go through.
            SocketClient.sendHeartbeat();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (wl != null) {
                // Released in finally, so a failed send does not leave the lock held.
                wl.release();
            }
        }
    }
}
