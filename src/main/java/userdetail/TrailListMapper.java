package userdetail;

import com.veldanix.wikilocandroid.data.model.UserDb;

import j$.util.Optional;

import java.util.AbstractCollection;
import java.util.Objects;

import ni.d_2;

import ni.h_2;

/**
 * Kind 0 decides whether the favorite lists need fetching. Any other kind reloads the user from
 * the data source by id.
 */
public final class TrailListMapper implements ii.h_2 {

    public final int kind;
    public final SelfUserDetailViewModel owner;

    public TrailListMapper(SelfUserDetailViewModel selfUserDetailViewModel, int kind) {
        super();
        this.kind = kind;
        owner = selfUserDetailViewModel;
    }

    @Override
    public final Object apply(Object optional) {
        switch(kind) {
            case 0: {
                SelfUserDetailViewModel selfUserDetailViewModel = this.owner;
                Optional optional2 = (Optional) optional;
                uj.Intrinsics.f(selfUserDetailViewModel, "this$0");
                uj.Intrinsics.f(optional2, "optionalLoggedUser");
                boolean noFavoriteLists;
                UserDb loggedUser = (UserDb)optional2.orElse(null);
                AbstractCollection favoriteLists;
                // A fetch happens only when a logged user exists and has a non-null, empty
                // favorite list collection. No user, a null collection or existing lists all
                // return d_2.e.
                if (loggedUser != null && (favoriteLists = loggedUser.getFavoriteLists()) != null && favoriteLists.isEmpty()) {
                    noFavoriteLists = true;
                } else {
                    noFavoriteLists = false;
                }

                if (noFavoriteLists) {
                    return selfUserDetailViewModel.dataSource2.fetchFavoriteLists();
                } else {
                    return d_2.e;
                }
            }
            default: {
                SelfUserDetailViewModel selfUserDetailViewModel = this.owner;
                Optional optional2 = (Optional) optional;
                uj.Intrinsics.f(selfUserDetailViewModel, "this$0");
                uj.Intrinsics.f(optional2, "optionalUser");
                // get() throws NoSuchElementException on an empty Optional, so this branch needs a
                // user to be present.
                ei.u_2 single = selfUserDetailViewModel.dataSource2.fetchUser(((UserDb)optional2.get()).getId());
                Objects.requireNonNull(single);
                return new h_2<>(single);
            }
        }
    }
}
