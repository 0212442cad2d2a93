/*
 * Wraps a call to the recording fragment's startLiveTracking so it can be posted or scheduled as a
 * Runnable, passing both captured flags through unchanged.
 */
package app.ui;

public final class DelayedFragmentRefresh implements Runnable {

    public final boolean flagOne;
    public final boolean flagTwo;
    public final RecordingFragment fragment;

    public DelayedFragmentRefresh(RecordingFragment fragment, boolean flagOne, boolean flagTwo) {
        this.fragment = fragment;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    @Override
    public final void run() {
        fragment.startLiveTracking(flagOne, flagTwo);
    }
}
