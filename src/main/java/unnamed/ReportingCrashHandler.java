/*
 * Installs itself as the default uncaught-exception handler, passes each non-null crash to the
 * ErrorReporter, then forwards it to the handler it replaced. register must run before a crash,
 * and setReporter before any non-null throwable arrives, because reporter is called without a null
 * check.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

final class ReportingCrashHandler implements Thread.UncaughtExceptionHandler {
    private ErrorReporter reporter;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public ReportingCrashHandler() {
    }

    public final void register(Context context) {
        // The identity check keeps a second register call from saving this handler as its own
        // predecessor, which would make it forward to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            this.context = context.getApplicationContext();
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public final void setReporter(ErrorReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        if (null == throwable) {
            Log.d("MobclickAgent", "Exception is null in handleException");
        } else {
            reporter.report(context, throwable);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
