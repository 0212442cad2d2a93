/*
 * Reports the outcome of toggling a feature flag on the labs screen, or shows an error, as an
 * RxJava Consumer whose branch is chosen by a code. Code 0 receives an UploadState and shows a
 * success or error message on the screen's root layout. Other codes receive a Throwable, hide the
 * progress indicator and show the error there. ActivityClickListener's log export passes code 1,
 * so export errors take the default branch.
 */
package app.clicks;

import android.widget.LinearLayout;

import com.veldanix.wikilocandroid.featureflag.view.VeldanixLabsActivity;

import app.sync.state.SyncStateManager;
import app.snackbar.ErrorLogger;
import kotlin.jvm.internal.Intrinsics;

public final class LabsToggleConsumer implements io.reactivex.functions.Consumer {
    public final int action;
    public final VeldanixLabsActivity activity;

    public LabsToggleConsumer(VeldanixLabsActivity veldanixLabsActivity, int i) {
        this.action = i;
        this.activity = veldanixLabsActivity;
    }

    @Override
    public final void accept(Object t) {
        switch (this.action) {
            case 0: {
                VeldanixLabsActivity veldanixLabsActivity = this.activity;
                SyncStateManager.UploadState uploadState = (SyncStateManager.UploadState) t;
                Intrinsics.checkNotNullParameter(veldanixLabsActivity, "this$0");
                // Only Toggled and ToggleFailed produce a message; any other UploadState is
                // silently ignored.
                if (uploadState instanceof SyncStateManager.UploadState.Toggled) {
                    SyncStateManager.UploadState.Toggled toggled = (SyncStateManager.UploadState.Toggled) uploadState;
                    // Uses the feature's title. For example, a feature titled Maps that was just
                    // enabled yields "Maps is now enabled!".
                    String message = toggled.feature.getTitle() + " is now " + (toggled.enabled ? "enabled" : "disabled") + "!";
                    LinearLayout layout = veldanixLabsActivity.labs_rootContainer;
                    if (layout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("labs_rootContainer");
                        throw null;
                    }
                    // Features that need a restart get the longer message, code -2 and an action
                    // from LabsSuccessAlertAction. Others get code 0 and no action.
                    if (toggled.feature.getRequiresRestart()) {
                        ErrorLogger.showSuccessOnView(message
                                + " Please restart the app for the changes to take effect. Remember to stop any ongoing recording!",
                                layout, -2, new LabsSuccessAlertAction(veldanixLabsActivity));
                    } else {
                        ErrorLogger.showSuccessOnView(message, layout, 0, null);
                    }
                } else if (uploadState instanceof SyncStateManager.UploadState.ToggleFailed) {
                    SyncStateManager.UploadState.ToggleFailed toggleFailed = (SyncStateManager.UploadState.ToggleFailed) uploadState;
                    // Uses the feature's key rather than its title. For example, a failed disable
                    // of key maps gives "error disabling the maps feature".
                    String message = "error " + (toggleFailed.enabled ? "enabling" : "disabling") + " the " + toggleFailed.feature.getKey() + " feature";
                    LinearLayout layout = veldanixLabsActivity.labs_rootContainer;
                    if (layout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("labs_rootContainer");
                        throw null;
                    }
                    ErrorLogger.showErrorMessage(message, layout);
                }
                return;
            }
            default: {
                VeldanixLabsActivity veldanixLabsActivity = this.activity;
                Throwable throwable = (Throwable) t;
                Intrinsics.checkNotNullParameter(veldanixLabsActivity, "this$0");
                // Hides the progress shown when the export began, before the error appears.
                veldanixLabsActivity.dismissProgress();
                throwable.getMessage();
                LinearLayout layout = veldanixLabsActivity.labs_rootContainer;
                if (layout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("labs_rootContainer");
                    throw null;
                }
                // Shows the throwable on the root layout, using code 0 and the export-log snackbar
                // singleton.
                ErrorLogger.showErrorForView(throwable, layout, 0, ExportLogErrorSnackbar.INSTANCE);
                return;
            }
        }
    }
}
