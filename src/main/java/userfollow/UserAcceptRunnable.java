/*
 * Action that stores the user in requestedUser and then emits Completed on events, in that order.
 * UserLoginFunction runs it for a follow attempted without a logged and validated user, so no
 * request is sent.
 */
package userfollow;

import com.veldanix.wikilocandroid.data.model.UserDb;

public final class UserAcceptRunnable implements io.reactivex.functions.Action {
    public final ChangesetHandler viewModel;
    public final UserDb user;

    @Override
    public final void run() {
        viewModel.requestedUser.accept(user);
        viewModel.events.accept(ChangesetHandler.Event.Completed.INSTANCE);
    }

    public UserAcceptRunnable(ChangesetHandler viewModel, UserDb user) {
        this.viewModel = viewModel;
        this.user = user;
    }
}
