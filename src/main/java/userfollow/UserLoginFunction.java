package userfollow;

import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.repository.UserRepository;

import io.reactivex.Maybe;

import io.reactivex.functions.Function;


import app.remote.FollowUserCall;
import app.remote.UnfollowUserCall;
import app.remote.UserRepository2;


/**
 * Turns the "logged and validated" flag into the follow flow (variant 0) or the unfollow flow (any
 * other variant). Unboxing a null flag throws NullPointerException.
 */
public final class UserLoginFunction implements Function {
    public final int variant;
    public final ChangesetHandler viewModel;
    public final UserDb user;

    @Override
    public final Object apply(Object o) {
        switch (variant) {
            case 0:
                {
                    Boolean loggedAndValidated = (Boolean) o;
                    Maybe result;
                    // Only a logged and validated user sends a request to the server. The call is
                    // built for this user's id, and the user is then fetched again through the
                    // repository, which gives the updated user.
                    if (loggedAndValidated) {
                        UserRepository repository = viewModel.getUserRepository();
                        long id = user.getId();
                        UserRepository2 api = repository.getUserApiAdapter();
                        Maybe call = api.applyPolicy(true, true, false, true, new FollowUserCall(api, id));
                        io.reactivex.Completable request = call.ignoreElement();
                        result = request.andThen(repository.fetchUser(id)).toMaybe();
                    } else {
                        // Without login no request is sent. UserAcceptRunnable keeps the requested
                        // user and completes instead.
                        UserAcceptRunnable action = new UserAcceptRunnable(viewModel, user);
                        result = Maybe.fromAction(action);
                    }
                    return result;
                }
            default:
                {
                    Boolean loggedAndValidated = (Boolean) o;
                    Maybe result;
                    // Same shape as the follow branch but with UnfollowUserCall. The same id goes to
                    // both the call and the fetch.
                    if (loggedAndValidated) {
                        UserRepository repository = viewModel.getUserRepository();
                        long id = user.getId();
                        UserRepository2 api = repository.getUserApiAdapter();
                        Maybe call = api.applyPolicy(true, true, false, true, new UnfollowUserCall(api, id));
                        io.reactivex.Completable request = call.ignoreElement();
                        result = request.andThen(repository.fetchUser(id)).toMaybe();
                    } else {
                        // Without login, UserTaskRunnable variant 0 publishes the user unchanged,
                        // a success result and Completed.
                        UserTaskRunnable action = new UserTaskRunnable(viewModel, user, 0);
                        result = Maybe.fromAction(action);
                    }
                    return result;
                }
        }
    }

    public UserLoginFunction(ChangesetHandler viewModel, UserDb user, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.user = user;
    }
}
