/*
 * Opens the map of a TrailsListFragment once that fragment reports ready, retrying at most one
 * time.
 */
package app.ui;

public final class DelayedRetryRunnable implements Runnable {
    public final TrailsListFragment fragment;
    public final boolean retryAgain;

    @Override
    public final void run() {
        if (this.fragment.isReady()) {
            this.fragment.showMapFragment(true);
        } else if (!this.retryAgain) {
            TrailsListFragment fragment = this.fragment;
            fragment.handler.postDelayed(new DelayedRetryRunnable(fragment, true), 400L);
        }

    }

    public DelayedRetryRunnable(TrailsListFragment fragment, boolean retryAgain) {
        this.fragment = fragment;
        this.retryAgain = retryAgain;
    }

}
