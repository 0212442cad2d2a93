/*
 * Builds the loaded profile state for the logged user from a LoggedUserDb plus two trail counters
 * captured at construction. The result list starts with Idle and Syncing entries for the counters,
 * adds a Pending entry when the not-marked-to-upload list holds trails, then one Synced entry per
 * favorite list in iteration order. The favorite-list expiry value, when positive, becomes a Date,
 * and all of it is wrapped in BlockedUsersState.Loaded.
 */
package userdetail;

import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;

import java.util.function.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.users.BlockedUsersState;

import app.users.SyncState;

import app.util.AppUtils;

public final class LoggedUserMapper implements Function<LoggedUserDb, BlockedUsersState.Loaded> {
    public final SelfUserDetailViewModel owner;
    /**
     * Both counters must be non-null; apply throws on either before reading the user.
     */
    public final Integer ownTrailsCounter;
    public final Integer savedTrailsCount;

    public LoggedUserMapper(SelfUserDetailViewModel selfUserDetailViewModel, Integer ownTrailsCounter, Integer savedTrailsCount) {
        super();
        owner = selfUserDetailViewModel;
        this.ownTrailsCounter = ownTrailsCounter;
        this.savedTrailsCount = savedTrailsCount;
    }

    @Override
    public final BlockedUsersState.Loaded apply(LoggedUserDb loggedUserDb) {
        SelfUserDetailViewModel selfUserDetailViewModel = owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selfUserDetailViewModel, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ownTrailsCounter, "$ownTrailsCounter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(savedTrailsCount, "$savedTrailsCount");
        UserDb user = loggedUserDb.getUser();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(user, "loggedUser.user");
        // The same user is read twice; one copy goes into the result and the other supplies the
        // favorite lists.
        UserDb loggedUser = loggedUserDb.getUser();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(loggedUser, "loggedUser.user");
        boolean hasPremiumFeatures = loggedUserDb.hasPremiumFeatures();
        // Example: counters 12 and 3 make the list start as [Idle(12), Syncing(3)].
        SyncState.Idle idle = new SyncState.Idle(ownTrailsCounter.intValue());
        SyncState.Syncing syncing = new SyncState.Syncing(savedTrailsCount.intValue());
        List mutableList = AppUtils.mutableListOf(new SyncState[]{idle,
                syncing});
        TrailListDb listDb = selfUserDetailViewModel.getDataSource().getOrCreateTrailList(TrailListDb.Type.notMarkedToUpload);
        Collection unsyncedTrails = listDb.getTrails();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(unsyncedTrails, "it.trails");
        // An empty trail collection skips Pending even if getCount reports a positive number.
        if (unsyncedTrails.isEmpty()) {
            listDb = null;
        }
        if (listDb != null) {
            Number count = listDb.getCount();
            // A count of zero or less adds nothing; a count of 4 adds Pending(4) after the two
            // counter entries.
            if (count.intValue() <= 0) {
                count = null;
            }
            if (count != null) {
                mutableList.add(new SyncState.Pending(count.intValue()));
            }
        }
        Iterable favoriteLists = loggedUser.getFavoriteLists();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(favoriteLists, "user.favoriteLists");
        // Capacity is the favorite lists' size when they form a collection, and 10 otherwise.
        Collection arrayItems = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(favoriteLists, 10));
        Iterator iterator = favoriteLists.iterator();
        while (iterator.hasNext()) {
            TrailListDb favoriteList = (TrailListDb) iterator.next();
            int trailCount = favoriteList.getCount();
            Number id = favoriteList.getId();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(id, "favoriteList.id");
            int listId = id.intValue();
            Number userId = favoriteList.getUserId();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(userId, "favoriteList.userId");
            String name = favoriteList.getName();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name, "favoriteList.name");
            boolean isPrivate = !favoriteList.getPublic();
            Number idForPremium = favoriteList.getId();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(idForPremium, "favoriteList.id");
            // Lists with id 0 or below always count as having premium features; positive ids take
            // the user's flag. Example: without premium, id 5 gives false and id -1 gives true.
            boolean listHasPremiumFeatures = idForPremium.intValue() > 0 ? hasPremiumFeatures : true;
            SyncState.Synced synced = new SyncState.Synced(trailCount, listId, name, isPrivate, listHasPremiumFeatures);
            arrayItems.add(synced);
        }
        mutableList.addAll(arrayItems);
        // Read as epoch milliseconds; null, zero or a negative value leave the date null.
        Number number = loggedUserDb.getExpireFavoriteList();
        Date date = null;
        if (number != null) {
            if (number.longValue() <= 0L) {
                number = null;
            }
            if (number != null) {
                date = new Date(number.longValue());
            }

        }
        return new BlockedUsersState.Loaded(user, mutableList, false, true, date);
    }
}
