/*
 * Error handler for a user request: it pushes the original user back to updatedUser, then emits a
 * Failure pairing that user with the error on followResults. Both branches do the same work, so
 * variant has no effect on the outcome.
 */
package userfollow;

import com.veldanix.wikilocandroid.data.model.UserDb;

import paging.state.LoadResult;

public final class UserErrorConsumer implements io.reactivex.functions.Consumer {
    /**
     * 0 picks the first branch and any other value picks the default.
     */
    public final int variant;
    public final ChangesetHandler viewModel;
    public final UserDb user;

    @Override
    public final void accept(Object o) {
        switch (variant) {
            case 0:
                {
                    Throwable error = (Throwable) o;
                    viewModel.updatedUser.accept(user);
                    viewModel.followResults.accept(new LoadResult.Failure<>(user, error));
                    return;
                }
            default:
                {
                    Throwable error = (Throwable) o;
                    viewModel.updatedUser.accept(user);
                    viewModel.followResults.accept(new LoadResult.Failure<>(user, error));
                    return;
                }
        }
    }

    public UserErrorConsumer(ChangesetHandler viewModel, UserDb user, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.user = user;
    }
}
