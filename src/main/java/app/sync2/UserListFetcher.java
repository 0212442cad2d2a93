package app.sync2;

import com.veldanix.dtomobile.request.UserListSimpleSearch;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.responses.UserListResponse;

import java.util.List;
import java.util.Objects;

import api.AuthenticatedApiClient;
import api.PlainApiClient;
import app.db.update.FavoriteListsLoadCall;
import app.db.update.UserRepository2;

/**
 * Each constructor stores a different type in `target`. apply() needs a UserRepository2 and
 * getObservable() a UserListSimpleSearch; calling the other one throws ClassCastException.
 */
public final class UserListFetcher implements BaseDataProvider.ObservableSupplier, ii.h_2 {

    public final long id;
    public final Object target;


    public UserListFetcher(final long id, final UserListSimpleSearch target) {
        this.id = id;
        this.target = target;
    }

    public UserListFetcher(final UserRepository2 target, final long id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public final Object apply(final Object o) {
        UserRepository2 repository = (UserRepository2) target;
        long id = this.id;
        List favoriteLists = (List) o;
        uj.i_2.f(repository, "this$0");
        uj.i_2.f(favoriteLists, "favoriteLists");
        // The incoming favorite lists go to FavoriteListsLoadCall together with the repository and
        // id.
        return ei.u_2.l(new FavoriteListsLoadCall(favoriteLists, repository, id));
    }

    @Override
    public final ei.o_2 getObservable() {
        long id = this.id;
        UserListSimpleSearch request = (UserListSimpleSearch) target;
        ei.o_2<UserListResponse> result;
        // A logged-in user goes through the authenticated client, and the response passes
        // MatesCountListener for the same id. Otherwise the plain client is used with no listener.
        if (LoggedUserProvider.isLoggedIn()) {
            ei.o_2 apiCall = AuthenticatedApiClient.getService().searchUserLists(id, request);
            MatesCountListener listener = new MatesCountListener(id);
            ki.a_2.h_2 emptyConsumer = ki.a_2.d;
            ki.a_2.g_2 emptyAction = ki.a_2.c;
            Objects.requireNonNull(apiCall);
            result = new ri.k_2<>(apiCall, listener, emptyConsumer, emptyAction);
        } else {
            result = PlainApiClient.getService().searchUserLists(id, request);
        }
        return result;

    }
}
