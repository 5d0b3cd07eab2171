package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Type 1 (resume) notes when the screen was resumed; type 0 (pause) stores how long it was
 * shown. Both go into the app's preferences.
 */
final class SessionTask implements Runnable {
    private final SessionInfo info;
    private final Context context;
    private final int type;

    SessionTask(SessionInfo info, Context context, int type) {
        this.info = info;
        this.context = context.getApplicationContext();
        this.type = type;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        if (type == 1) {
            PrefsHelper.putLong(context, "session_resume_time", now);
        } else {
            long duration = now - PrefsHelper.getLong(context, "session_resume_time", now);
            PrefsHelper.putLong(context, "session_duration", duration);
            Log.d("MobclickAgent", info.contextClassName + " shown " + duration + " ms");
        }
    }
}
