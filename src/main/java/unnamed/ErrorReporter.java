package unnamed;

import android.content.Context;

/**
 * Receives the crashes that CrashHandler2 catches.
 */
public interface ErrorReporter {
    public void report(Context context, Throwable throwable);
}
