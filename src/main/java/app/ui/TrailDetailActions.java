/*
 * Consumer for TrailDetailFragment streams, with kind picking one of five reactions: log an error,
 * sync the offline switch, start an email, enter a loading state, or report a failure to load.
 */
package app.ui;

import android.view.View;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.ConnectionUtils;

import app.trail3.EmailAction;
import app.snackbar.ErrorLogger;

public final class TrailDetailActions implements io.reactivex.functions.Consumer {
    public final int kind;
    public final TrailDetailFragment fragment;

    public TrailDetailActions(TrailDetailFragment trailDetailFragment, int kind) {
        this.kind = kind;
        this.fragment = trailDetailFragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                Throwable throwable = (Throwable) obj;
                // Kind 0 only hands the error to the fragment's exception logger and leaves the
                // screen unchanged.
                this.fragment.getExceptionLogger().logException(throwable);
                return;
            }
            case 1: {
                TrailDetailFragment trailDetailFragment = this.fragment;
                boolean checked = (Boolean) obj;
                // The listener is detached while the value is set, so this programmatic change
                // does not call back into the fragment as if the user had toggled the switch; it
                // is then reattached.
                trailDetailFragment.availableOfflineSwitch.setOnCheckedChangeListener(null);
                trailDetailFragment.availableOfflineSwitch.setChecked(checked);
                trailDetailFragment.availableOfflineSwitch.setOnCheckedChangeListener(trailDetailFragment);
                return;
            }
            case 2: {
                TrailDetailFragment trailDetailFragment = this.fragment;
                EmailAction action = (EmailAction) obj;
                // Only SendEmail actions start an email; other EmailAction values are ignored.
                if (action instanceof EmailAction.SendEmail) {
                    trailDetailFragment.resolveInfoContract.startEmail(trailDetailFragment.requireContext(), ((EmailAction.SendEmail) action).getEmail(), trailDetailFragment.resolveLauncher);
                }
                return;
            }
            case 3: {
                TrailDetailFragment trailDetailFragment = this.fragment;
                // Navigation and actions stay disabled while loading.
                trailDetailFragment.availableProgressBar.setVisibility(View.VISIBLE);
                trailDetailFragment.navigateButton.setEnabled(false);
                trailDetailFragment.setActionsEnabled(false);
                return;
            }
            default: {
                TrailDetailFragment trailDetailFragment = this.fragment;
                Throwable throwable = (Throwable) obj;
                // A not-found trail hides the edit controls and logs a readable
                // message. A trail with isFlagDetail only prints the stack trace.
                if (ConnectionUtils.isNotFound(throwable)) {
                    trailDetailFragment.editButton.setVisibility(View.GONE);
                    trailDetailFragment.editGroup.setVisibility(View.GONE);
                    // The not-found case shows a fixed localized message wrapped in FakeError
                    // instead of the raw throwable.
                    ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(trailDetailFragment.getString(R.string.trailDetail_errorTrailNotAvailable)), trailDetailFragment.getActivity());
                } else if (trailDetailFragment.trail.isFlagDetail()) {
                    throwable.printStackTrace();
                } else {
                    ErrorLogger.showErrorInActivity(throwable, trailDetailFragment.getActivity());
                }
                // The progress bar is hidden on every branch, including the one that only prints
                // the stack trace.
                trailDetailFragment.progressBar.setVisibility(View.GONE);
                return;
            }
        }
    }
}
