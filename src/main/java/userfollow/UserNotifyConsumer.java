/*
 * Success handler for the user fetched again after a request. It emits a Value for the original
 * user on followResults and then the fetched user on updatedUser. Variant 0 does only that. Any
 * other variant first emits an AskNotifyNewTrails event with origin and the original user, but
 * only when the feature flag is on and the fetched user is not notifying new trails.
 */
package userfollow;

import com.veldanix.wikilocandroid.data.model.UserDb;

import app.feature.AppFeature;
import feature.flags.FeatureFlags;
import paging.state.LoadResult;

public final class UserNotifyConsumer implements io.reactivex.functions.Consumer {
    public final int variant;
    public final ChangesetHandler viewModel;
    public final UserDb user;

    @Override
    public final void accept(Object o) {
        switch (variant) {
            case 0:
                {
                    UserDb updated = (UserDb) o;
                    viewModel.followResults.accept(new LoadResult.Value<>(user));
                    viewModel.updatedUser.accept(updated);
                    return;
                }
            default:
                {
                    UserDb updated = (UserDb) o;
                    // Reads the fetched user, not the original one, so the check reflects the
                    // repository's state after the request.
                    if (FeatureFlags.isFeatureEnabled(AppFeature.NOTIFICATION_NEW_TRAIL_FOLLOWEE)
                            && !updated.isNotifyingNewTrails()) {
                        viewModel.events.accept(new ChangesetHandler.Event.AskNotifyNewTrails(viewModel.origin, user));
                    }
                    viewModel.followResults.accept(new LoadResult.Value<>(user));
                    viewModel.updatedUser.accept(updated);
                    return;
                }
        }
    }

    public UserNotifyConsumer(ChangesetHandler viewModel, UserDb user, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.user = user;
    }
}
