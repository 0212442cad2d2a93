package userfollow;

import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.repository.UserRepository;

import io.reactivex.Maybe;

import io.reactivex.functions.Function;


import app.remote.FollowUserCall;
import remote.RemoteRequests;
import app.remote.UnfollowUserCall;
import remote.UserApi;

import repo.FollowResultMapper;
import repo.UnfollowResultMapper;

import tasks.UserStateAction;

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
                    ChangesetHandler viewModel = this.viewModel;
                    UserDb user = this.user;
                    Boolean loggedAndValidated = (Boolean) o;
                    Maybe result;
                    // Only a logged and validated user sends a request to the server. The call is
                    // built for this user's id, and the reply is mapped through the repository.
                    if (loggedAndValidated) {
                        UserRepository repository = viewModel.getUserRepository();
                        long id = user.getId();
                        UserApi api = repository.api;
                        Maybe call = RemoteRequests.execute(api, false, false, false, false,
                                new FollowUserCall(api, id), 15, null);
                        io.reactivex.Completable single = call.ignoreElement();
                        FollowResultMapper mapper = new FollowResultMapper(repository, id, 1);
                        io.reactivex.Completable mapped = single.onErrorResumeNext(mapper);
                        result = Maybe.fromCompletable(mapped);
                    } else {
                        // Without login no request is sent. The result wraps UserStateAction with
                        // variant 0 instead.
                        UserStateAction action = new UserStateAction(viewModel, user, 0);
                        result = Maybe.fromAction(action);
                    }
                    return result;
                }
            default:
                {
                    ChangesetHandler viewModel = this.viewModel;
                    UserDb user = this.user;
                    Boolean loggedAndValidated = (Boolean) o;
                    Maybe result;
                    // Same shape as the follow branch but with UnfollowUserCall and
                    // UnfollowResultMapper. The same id goes to both the call and the mapper.
                    if (loggedAndValidated) {
                        UserRepository repository = viewModel.getUserRepository();
                        long id = user.getId();
                        UserApi api = repository.api;
                        Maybe call = RemoteRequests.execute(api, false, false, false, false,
                                new UnfollowUserCall(api, id), 15, null);
                        io.reactivex.Completable single = call.ignoreElement();
                        UnfollowResultMapper mapper = new UnfollowResultMapper(repository, id);
                        io.reactivex.Completable mapped = single.onErrorResumeNext(mapper);
                        result = Maybe.fromCompletable(mapped);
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
