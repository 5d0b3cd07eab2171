/*
 * Tracks activity sessions by passing pause and resume events to a shared SessionInfo's executor
 * as SessionTask runs, with code 1 for resume and 0 for pause. onResume records the context's
 * class name, and onPause queues its task only for a context of that same class, so each pause
 * must follow a resume from the same component. Errors and null contexts are logged rather than
 * thrown to the caller.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public final class SessionTracker {
    private static final SessionInfo sessionInfo;
    private static final SessionHolder sessionHolder;

    static {
        sessionInfo = new SessionInfo();

        sessionHolder = new SessionHolder();
        // The holder and the tracker share one SessionInfo, so changes made here show through the
        // holder's field.
        sessionHolder.sessionInfo = sessionInfo;
    }

    public static void onPause(Context context) {
        final SessionInfo info = sessionInfo;
        try {
            if (context != null) {
                if (!context.getClass().getName().equals(info.contextClassName)) {
                    Log.e("MobclickAgent","onPause() called without context from corresponding onResume()");
                } else {
                    info.executor.execute(new SessionTask(info, context, 0));
                }
            } else {
                Log.e("MobclickAgent","unexpected null context in onPause");
            }
        } catch (Exception e) {
            Log.e("MobclickAgent","Exception occurred in Mobclick.onRause(). ", e);
        }
    }

    public static void onResume(Context context) {
        if (null == context) {
            Log.e("MobclickAgent", "unexpected null context in onResume");
            return;
        }
        final SessionInfo info = sessionInfo;
        try {
            info.contextClassName = context.getClass().getName();
            info.executor.execute(new SessionTask(info, context, 1));
        } catch (Exception e) {
            Log.e("MobclickAgent", "Exception occurred in Mobclick.onResume(). ", e);
        }
    }
}
