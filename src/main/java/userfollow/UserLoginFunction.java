package userfollow;

import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.repository.UserRepository;

import ei.k_2;

import ii.h_2;

import ni.q_2;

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
public final class UserLoginFunction implements h_2 {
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
                    k_2 result;
                    // Only a logged and validated user sends a request to the server. The call is
                    // built for this user's id, and the reply is mapped through the repository.
                    if (loggedAndValidated) {
                        UserRepository repository = viewModel.getUserRepository();
                        long id = user.getId();
                        UserApi api = repository.api;
                        k_2 call = RemoteRequests.execute(api, false, false, false, false,
                                new FollowUserCall(api, id), 15, null);
                        pi.i_2 single = new pi.i_2<>(call);
                        FollowResultMapper mapper = new FollowResultMapper(repository, id, 1);
                        q_2 mapped = new q_2<>(single, mapper);
                        result = new pi.h_2<>(mapped);
                    } else {
                        // Without login no request is sent. The result wraps UserStateAction with
                        // variant 0 instead.
                        UserStateAction action = new UserStateAction(viewModel, user, 0);
                        result = new pi.g_2<>(action);
                    }
                    return result;
                }
            default:
                {
                    ChangesetHandler viewModel = this.viewModel;
                    UserDb user = this.user;
                    Boolean loggedAndValidated = (Boolean) o;
                    k_2 result;
                    // Same shape as the follow branch but with UnfollowUserCall and
                    // UnfollowResultMapper. The same id goes to both the call and the mapper.
                    if (loggedAndValidated) {
                        UserRepository repository = viewModel.getUserRepository();
                        long id = user.getId();
                        UserApi api = repository.api;
                        k_2 call = RemoteRequests.execute(api, false, false, false, false,
                                new UnfollowUserCall(api, id), 15, null);
                        pi.i_2 single = new pi.i_2<>(call);
                        UnfollowResultMapper mapper = new UnfollowResultMapper(repository, id);
                        q_2 mapped = new q_2<>(single, mapper);
                        result = new pi.h_2<>(mapped);
                    } else {
                        // Without login, UserTaskRunnable variant 0 publishes the user unchanged,
                        // a success result and Completed.
                        UserTaskRunnable action = new UserTaskRunnable(viewModel, user, 0);
                        result = new pi.g_2<>(action);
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
