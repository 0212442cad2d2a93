/*
 * Transition listener tied to one TrailDetailFragment, whose uploadPending field it writes
 * directly from the transition callbacks.
 */
package app.ui;

/**
 * Clears the owner's uploadPending flag when the transition ends or is cancelled; the other callbacks do nothing.
 */
public final class FlagResetListener implements androidx.transition.Transition.TransitionListener {
    /**
     * The fragment whose flag is reset, fixed for the listener's lifetime.
     */
    public final TrailDetailFragment owner;

    public FlagResetListener(TrailDetailFragment owner){
        this.owner = owner;
    }

    @Override
    public final void onTransitionStart(androidx.transition.Transition transition) {
    }

    @Override
    public final void onTransitionEnd(androidx.transition.Transition transition) {
        owner.uploadPending = false;
    }

    @Override
    public final void onTransitionCancel(androidx.transition.Transition transition) {
        // Resetting on cancel as well as on end keeps an interrupted transition from leaving
        // uploadPending set to true.
        owner.uploadPending = false;
    }

    @Override
    public final void onTransitionPause(androidx.transition.Transition transition) {
    }

    @Override
    public final void onTransitionResume(androidx.transition.Transition transition) {
    }
}
