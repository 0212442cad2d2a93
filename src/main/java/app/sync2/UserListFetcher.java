/*
 * Supplies user-list data in two ways, depending on which constructor stored the target. apply()
 * turns a list of favourite lists into a Single that loads them for the stored id through the
 * repository. getObservable() fetches the companion list for the id, using the authenticated
 * endpoint when a user is logged in and the open endpoint otherwise.
 */
package app.sync2;

import com.veldanix.dtomobile.request.UserListSimpleSearch;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.responses.UserListResponse;

import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import api.AuthenticatedApiClient;
import api.PlainApiClient;
import app.db.update.FavoriteListsLoadCall;
import app.db.update.TrailListRepository;

/**
 * Each constructor stores a different type in `target`. apply() needs a TrailListRepository and
 * getObservable() a UserListSimpleSearch; calling the other one throws ClassCastException.
 */
public final class UserListFetcher implements BaseDataProvider.ObservableSupplier, Function {

    /**
     * The one value both methods share: the id passed to FavoriteListsLoadCall, or the user id for
     * the companion requests.
     */
    public final long id;
    public final Object target;


    public UserListFetcher(final long id, final UserListSimpleSearch target) {
        this.id = id;
        this.target = target;
    }

    public UserListFetcher(final TrailListRepository target, final long id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public final Object apply(final Object o) {
        TrailListRepository repository = (TrailListRepository) target;
        long id = this.id;
        List favoriteLists = (List) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(repository, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(favoriteLists, "favoriteLists");
        // Nothing loads until the Single is subscribed; FavoriteListsLoadCall then runs on the
        // subscribing thread.
        return Single.fromCallable(new FavoriteListsLoadCall(favoriteLists, repository, id));
    }

    @Override
    public final Observable getObservable() {
        long id = this.id;
        UserListSimpleSearch request = (UserListSimpleSearch) target;
        Observable<UserListResponse> result;
        // When logged in, MatesCountListener runs for each response the authenticated call emits.
        // When logged out, the open call is returned without a listener.
        if (LoggedUserProvider.isLoggedIn()) {
            Observable apiCall = AuthenticatedApiClient.getService().getCompanionsLegacy(id, request);
            MatesCountListener listener = new MatesCountListener(id);
            Objects.requireNonNull(apiCall);
            result = apiCall.doOnNext(listener);
        } else {
            result = PlainApiClient.getService().getCompanionsLegacyOpen(id, request);
        }
        return result;

    }
}
