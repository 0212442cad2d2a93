/*
 * Turns an Optional user into a Completable step for the self profile, by kind. Kind 0 syncs trail
 * lists through the data source only when the logged user has an empty favorite list collection,
 * and otherwise completes at once; any other kind refetches the user by id from the user
 * repository and keeps only whether that fetch succeeded.
 */
package userdetail;

import com.veldanix.wikilocandroid.data.model.UserDb;

import java.util.Optional;

import java.util.AbstractCollection;
import java.util.Objects;

import io.reactivex.Completable;


public final class TrailListMapper implements io.reactivex.functions.Function<Optional, io.reactivex.CompletableSource> {

    public final int kind;
    public final SelfUserDetailViewModel owner;

    public TrailListMapper(SelfUserDetailViewModel selfUserDetailViewModel, int kind) {
        super();
        this.kind = kind;
        owner = selfUserDetailViewModel;
    }

    @Override
    public final io.reactivex.CompletableSource apply(Optional optional) {
        switch(kind) {
            case 0: {
                SelfUserDetailViewModel selfUserDetailViewModel = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selfUserDetailViewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optional, "optionalLoggedUser");
                boolean noFavoriteLists;
                // orElse(null) lets an empty Optional take the same path as a missing user.
                UserDb loggedUser = (UserDb)optional.orElse(null);
                AbstractCollection favoriteLists;
                // A fetch happens only when a logged user exists and has a non-null, empty
                // favorite list collection. No user, a null collection or existing lists all
                // return Completable.complete().
                if (loggedUser != null && (favoriteLists = loggedUser.getFavoriteLists()) != null && favoriteLists.isEmpty()) {
                    noFavoriteLists = true;
                } else {
                    noFavoriteLists = false;
                }

                if (noFavoriteLists) {
                    return selfUserDetailViewModel.getDataSource().syncTrailLists();
                } else {
                    // An already completed source lets a chained flow go on without work.
                    return Completable.complete();
                }
            }
            default: {
                SelfUserDetailViewModel selfUserDetailViewModel = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selfUserDetailViewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optional, "optionalUser");
                // Here the Optional must hold a user, or get() throws NoSuchElementException; the
                // data source must also be an AbstractUserReader, or the cast fails.
                io.reactivex.Single single = ((app.user2.UserReader.AbstractUserReader) selfUserDetailViewModel.getDataSource()).getUserRepository().fetchUser(((UserDb)optional.get()).getId());
                Objects.requireNonNull(single);
                // ignoreElement drops the fetched user and passes on only completion or the error.
                return single.ignoreElement();
            }
        }
    }
}
