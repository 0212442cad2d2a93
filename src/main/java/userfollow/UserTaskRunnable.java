/*
 * One Action class with three behaviors chosen by variant; first and second are cast to different
 * types in each branch. Variant 0 finishes a ChangesetHandler flow without a request by emitting
 * the updated user, a Value result and then Completed. Variant 1 stores a user in a
 * UserViewModel's requestedUser. Any other variant handles a location-settings failure: a status
 * that needs resolution launches the resolution flow on the checker's activity, and anything else
 * is logged and shown as a GPS-disabled message.
 */
package userfollow;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import app.snackbar.ErrorLogger;
import app.location3.SettingsLocationChecker;
import paging.state.LoadResult;
import app.user.UserViewModel;

public final class UserTaskRunnable implements io.reactivex.functions.Action {
    public final int variant;
    /**
     * Untyped so that one class can serve all variants; the arguments must match the casts of the
     * chosen branch, or run throws ClassCastException.
     */
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                {
                    ChangesetHandler viewModel = (ChangesetHandler) this.first;
                    UserDb user = (UserDb) this.second;
                    // Example: UserLoginFunction builds this with (viewModel, user, 0) for an
                    // unfollow without login, so observers get the unchanged user, a success and
                    // Completed.
                    viewModel.updatedUser.accept(user);
                    viewModel.followResults.accept(new LoadResult.Value<>(user));
                    viewModel.events.accept(ChangesetHandler.Event.Completed.INSTANCE);
                    return;
                }
            case 1:
                {
                    UserViewModel viewModel = (UserViewModel) this.first;
                    UserDb user = (UserDb) this.second;
                    viewModel.requestedUser.accept(user);
                    return;
                }
            default:
                {
                    Throwable exception = (Throwable) this.first;
                    SettingsLocationChecker checker = (SettingsLocationChecker) this.second;
                    ApiException apiException;
                    if (exception instanceof ApiException) {
                        apiException = (ApiException) exception;
                    } else {
                        apiException = null;
                    }
                    // The user can resolve the problem
                    if (CommonStatusCodes.RESOLUTION_REQUIRED == (apiException != null ? apiException.getStatusCode() : Integer.MIN_VALUE)) {
                        try {
                            // A RESOLUTION_REQUIRED exception that is not a ResolvableApiException fails this
                            // cast; the catch below swallows that along with any failure of the
                            // resolution call.
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            Activity activity = checker.getActivity();
                            // 911 is the request code of the resolution
                            resolvable.startResolutionForResult(activity, 911);
                        } catch (Exception ignored) {}
                    } else {
                        // The exception is logged before the GPS-disabled message is shown.
                        checker.getExceptionLogger().logError(exception);
                        // The snackbar shows the localized resource text; the exception itself
                        // goes only to the logger.
                        ErrorLogger.showError(new AndroidUtils.FakeError(
                                checker.getActivity().getString(R.string.recording_gpsDisabledSnackbar)), checker.getActivity(),
                                0, null);
                    }
                    return;
                }
        }
    }

    /**
     * Argument order is first, second, variant; the sibling consumers also take variant last.
     */
    public UserTaskRunnable(Object first, Object second, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }
}
