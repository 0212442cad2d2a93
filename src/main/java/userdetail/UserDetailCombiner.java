/*
 * Combines the optional logged user and the optional cached profile user into the event for
 * opening favorite list listId. The list is looked up among the cached user's favorite lists; if
 * it is absent, or if it is another user's private list with a non-negative id,
 * TrailListNotFoundException is thrown. The logged user's own positive-id list without premium
 * features yields Back, and every other found list yields ShowTrailList.
 */
package userdetail;

import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel;

import geo.TrailListDefinition;

import java.util.Optional;

import java.util.ArrayList;

public final class UserDetailCombiner implements io.reactivex.functions.BiFunction {

    public final int listId;

    public UserDetailCombiner(int listId) {
        super();
        this.listId = listId;
    }

    @Override
    public final Object apply(Object o, Object o1) throws UserDetailViewModel.TrailListNotFoundException {
        Optional optionalLoggedUser = (Optional) o;
        Optional optionalCachedUser = (Optional) o1;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optionalLoggedUser, "optionalLoggedUser");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optionalCachedUser, "optionalCachedUser");
        // The cached user must be present, or an empty Optional throws NoSuchElementException; the
        // logged user may be absent.
        Object cachedUser = optionalCachedUser.get();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cachedUser, "optionalCachedUser.get()");
        UserDb user = (UserDb) cachedUser;
        LoggedUserDb loggedUserDb = (LoggedUserDb)optionalLoggedUser.orElse(null);
        UserDb loggedUser;
        Iterable loggedFavoriteLists;
        // whether the requested list belongs to the logged user
        boolean isOwnList;
        // No logged user, no user in it, or no lists all count as not owning the list.
        if (loggedUserDb != null && (loggedUser = loggedUserDb.getUser()) != null && (loggedFavoriteLists = loggedUser.getFavoriteLists()) != null) {
            ArrayList mutableList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(loggedFavoriteLists, 10));
            for (Object favoriteList : loggedFavoriteLists) {
                mutableList.add(((TrailListDb)favoriteList).getId());
            }
            // listId is boxed to Integer here, so the match compares id values, not references.
            isOwnList = mutableList.contains(listId);
        } else {
            isOwnList = false;
        }

        // No logged user means no premium features.
        boolean hasPremiumFeatures = loggedUserDb != null ? loggedUserDb.hasPremiumFeatures() : false;
        Iterable favoriteLists = user.getFavoriteLists();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(favoriteLists, "user.favoriteLists");
        TrailListDb trailList = null;
        // The first list whose id equals listId wins; lists with a null id are skipped.
        for (Object favoriteList : favoriteLists) {
            Integer id = ((TrailListDb)favoriteList).getId();
            if (id != null && id.intValue() == listId) {
                trailList = (TrailListDb)favoriteList;
                break;
            }
        }
        if (trailList == null) {
            String message = ("the specified  trail list ID ("+ listId +") does not belong to this user profile ("+ user.getId()+")");
            throw new UserDetailViewModel.TrailListNotFoundException(message);
        }
        // Example: an own list with id 7 and no premium returns Back, while id 0 or -3 goes on.
        if (isOwnList) {
            Number id = trailList.getId();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(id, "list.id");
            if (id.intValue() > 0 && !hasPremiumFeatures) {
                return UserDetailViewModel.UserDetailEvent.Back.INSTANCE;
            }
        }
        // Own lists skip this privacy check. Example: another user's private list with id 4
        // throws, while id -2 is still shown.
        if (!isOwnList && !trailList.getPublic()) {
            Number id = trailList.getId();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(id, "list.id");
            if (id.intValue() >= 0) {
                throw new UserDetailViewModel.TrailListNotFoundException("the list is private to the user");
            }
        }
        Number listIdNumber = trailList.getId();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(listIdNumber, "list.id");
        // The event carries the cached user, not the logged one, plus the list's id, name and
        // visibility.
        TrailListDefinition definition = TrailListDefinition.favoritesOf(user, listIdNumber.intValue(), trailList.getName(), trailList.getPublic());
        return new UserDetailViewModel.UserDetailEvent.ShowTrailList(user, definition);
    }
}
