/*
 * Runnable that drives a SignupLoginChooserFragment: kind 0 shows the account-validation-pending
 * progress state, kind 1 re-runs determineInitialState, and any other kind shows progress without
 * a message.
 */
package app.ui;

public final class ProgressRunnable implements Runnable {
    public final int kind;
    public final SignupLoginChooserFragment fragment;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.fragment.setState(SignupLoginChooserFragment.ViewState.PROGRESS_ACCOUNT_VALIDATION_PENDING);
                break;
            case 1:
                fragment.determineInitialState();
                break;
            default:
                fragment.setState(SignupLoginChooserFragment.ViewState.PROGRESS_WITHOUT_MESSAGE);
        }
    }

    public ProgressRunnable(SignupLoginChooserFragment fragment, int kind){
        this.kind = kind;
        this.fragment = fragment;
    }
}
