package app.ui;

import app.sync2.LoggedUserProvider;
import app.tasks.TaskRunnable;

public final class ProgressRunnable2 implements Runnable {
    public final int kind;
    public final SignupLoginChooserFragment fragment;

    @Override
    public final void run() {
        // Kind 0 shows progress without a message. Any other kind calls finish() on getActivity() when a
        // user is logged in.
        switch (this.kind) {
            case 0:
                this.fragment.setState(SignupLoginChooserFragment.ViewState.PROGRESS_WITHOUT_MESSAGE);
                break;
            default:
                if (LoggedUserProvider.isLoggedIn()) {
                    fragment.getActivity().finish();
                } else {
                    // Otherwise ProgressRunnable 2 and TaskRunnable 7 are handed to runThenRefresh.
                    fragment.runThenRefresh(new ProgressRunnable(fragment, 2), new TaskRunnable(fragment, 7));
                }
        }

    }

    public ProgressRunnable2(SignupLoginChooserFragment fragment, int kind){
        this.kind = kind;
        this.fragment = fragment;
    }
}
