package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The screen of the last resume and the single thread that runs the session tasks in order.
 */
final class SessionInfo {
    String contextClassName;

    final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // A daemon thread, so a pending session task never keeps the process alive.
            Thread thread = new Thread(r, "session");
            thread.setDaemon(true);
            return thread;
        }
    });
}
