/*
 * Shows the network error string as a toast in the fetcher's context; HttpFetcher posts it to the
 * UI thread when a request throws.
 */
package unnamed;

import com.dsadddde.wenzhou.R;

final class ErrorToastRunnable implements Runnable {
    final HttpFetcher fetcher;
    ErrorToastRunnable(HttpFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(fetcher.context, R.string.net_err);
    }
}
