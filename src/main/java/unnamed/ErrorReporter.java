package unnamed;

import android.content.Context;

/**
 * Receives the crashes that ReportingCrashHandler catches.
 */
public interface ErrorReporter {
    public void report(Context context, Throwable throwable);
}
