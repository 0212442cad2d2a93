/*
 * Describes one trail-list query on top of TrailListSearch. It adds client-side flags such as
 * near-me, saved or local-copy-only, the list name and a search description. Static factories
 * build the favorites, own-trails, saved and local-copy lists, and candidates change a definition
 * through resetFilters, resetLocation and the setters. The object round-trips as Gson JSON in an
 * Intent or Bundle under one key. countActiveFilters and hasNoFilters decide whether any filter or
 * location constraint is set.
 */
package geo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.sync2.LoggedUserProvider;
import app.sync2.ServerUrls;
import app.util.AppUtils;

import com.veldanix.dtomobile.TrailKind;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.dtomobile.request.TrailListSearch;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.UserDb;

import io.realm.Realm;

import com.google.gson.Gson;

public final class TrailListDefinition extends TrailListSearch {

    public boolean needPremiumForSearch = false;
    public boolean nearMe;
    public boolean simulateNearestOrder;
    public UserDb openUserProfile;

    public String listName;
    public String searchDescription;
    public boolean locallySaved;
    public boolean localCopyOnly;

    public boolean userIsOrg;

    /**
     * Counted as one date filter together with months; resetFilters sets it back to 0.
     */
    public int fromDateFilter;
    public boolean showFavorites; // only for favoriteTrails
    public TrailListDefinition() {
    }

    public TrailListDefinition(TrailKind trailKind, String listName) {
        setTrailKind(trailKind);
        this.listName = listName;
    }

    //<editor-fold desc="List creations">
    public static TrailListDefinition favoritesOf(UserDb user, int listId, String name, Boolean isPublic) {
        TrailListDefinition definition = new TrailListDefinition(TrailKind.favoriteTrails, name);
        definition.setUserId(user.getId());
        definition.setFavoriteListId(listId);
        definition.userIsOrg = user.isOrg();
        // A null isPublic counts as public, so only an explicit false hides the favorites.
        definition.showFavorites = isPublic == null || isPublic;
        return definition;
    }

    public static TrailListDefinition createNearestOrder() {
        TrailListDefinition definition = new TrailListDefinition();
        // Only flags nearest ordering and enables orgs; no trail kind or list name is set.
        definition.simulateNearestOrder = true;
        definition.setEnableOrgs(true);
        return definition;
    }

    public static TrailListDefinition createLocalCopies() {
        TrailListDefinition definition = new TrailListDefinition();
        // Local copies set both flags, while createSavedTrails sets only locallySaved.
        definition.locallySaved = true;
        definition.localCopyOnly = true;
        definition.listName = VeldanixApp.getAppContext().getString(R.string.userDetail_lists_localCopyOnly);
        return definition;
    }

    public static TrailListDefinition createSavedTrails() {
        TrailListDefinition definition = new TrailListDefinition();
        definition.locallySaved = true;
        definition.listName = VeldanixApp.getAppContext().getString(R.string.userDetail_lists_savedTrails);
        return definition;
    }

    public static TrailListDefinition createUserTrails(UserDb user, Realm realm) {
        LoggedUserDb logged = LoggedUserProvider.getLoggedUser(realm);
        // True only when a logged user with a user record exists and has the same id as the given
        // user.
        boolean currentUser = logged != null && logged.getUser() != null && user.getId() == logged.getUser().getId();
        int name = currentUser ? R.string.userDetail_lists_yourTrails : R.string.userDetail_listNameTrails_thirdUser;

        TrailListDefinition definition = new TrailListDefinition(
                TrailKind.ownTrails,
                VeldanixApp.getAppContext().getString(name));
        definition.setUserId(user.getId());
        definition.userIsOrg = user.isOrg();
        // Private trails are included only on the logged user's own list.
        definition.setIncludePrivateTrails(currentUser);
        return definition;
    }
    //</editor-fold>

    //<editor-fold desc="Saving/restoring">
    public final void saveToIntent(Intent intent) {
        // A null intent is silently ignored; the JSON uses the same key that fromBundle reads.
        if (intent != null)
            intent.putExtra("bundleKeyTrailListDefinition", new Gson().toJson(this));
    }

    public final void saveToBundle(Bundle bundle) {
        // The bundle must be non-null, unlike saveToIntent.
        bundle.putString("bundleKeyTrailListDefinition", new Gson().toJson(this));
    }

    public static TrailListDefinition fromBundle(Bundle bundle) {
        if (bundle != null) {
            // If the key is missing, Gson receives null and the result is null.
            return new Gson().fromJson(bundle.getString("bundleKeyTrailListDefinition"), TrailListDefinition.class);
        }
        return null;
    }
    //</editor-fold>

    //<editor-fold desc="Definition logic">

    public final boolean needsLocation() {
        // Near-me searches need a device location only until an initial point has been set.
        return nearMe && getInitialPoint() == null;
    }

    public final boolean isOwnFavoriteList() {
        // Own list means a favorites list with a positive list id whose user id equals the last
        // logged user id.
        return this.getTrailKind() == TrailKind.favoriteTrails && this.getFavoriteListId() != null && this.getUserId() != null
                && this.getUserId().longValue() == LoggedUserProvider.getLastUserId()
                && this.getFavoriteListId().intValue() > 0;
    }

    public final boolean canSaveFavoriteList() {
        // Saving needs an unfiltered, public favorites list with both a user id and a list id.
        return hasNoFilters() && getTrailKind() == TrailKind.favoriteTrails && getFavoriteListId() != null
                && getUserId() != null && showFavorites
                && getFavoriteListUrl(false) != null;
    }

    /**
     * Each filter group adds at most one; for example, a fromDateFilter plus two months still
     * counts as 1.
     */
    public final int countActiveFilters() {
        int count = 0;

        if (isClosed()) count++;
        if (getDistance() != null) count++;
        if (getAccumulated() != null) count++;
        if (getDifficulty() != null) count++;
        if (getActivityIds() != null && !getActivityIds().isEmpty()) count++;
        if (fromDateFilter != 0 || (getMonths() != null && getMonths().size() > 0)) count++;
        if (isOnlyFromFollowing()) count++;
        // On the logged user's own-trails list, hiding private trails counts as a filter. This
        // needs getUserId() to be non-null for ownTrails lists, which createUserTrails ensures.
        if (!isIncludePrivateTrails() && getTrailKind() == TrailKind.ownTrails && getUserId().equals(LoggedUserProvider.getCachedUserId())) {
            count++;
        }
        return count;
    }

    /**
     * Besides the counted filters, any bbox, point, text or trail id also makes the list filtered.
     */
    public final boolean hasNoFilters() {
        if (countActiveFilters() > 0) return false;
        if (getBbox() != null) return false;
        if (AppUtils.getPointCount(this) > 0) return false;
        // Fires only for exactly one point on a search that is not worldwide.
        if (getPoints() != null && getPoints().size() != 0 && !isWorldwideSearch() && getPoints().size() <= 1)
            return false;
        if (!TextUtils.isEmpty(getText())) return false;
        return getTrailId() == null;
    }

    public final String getFavoriteListUrl(boolean withFav) {
        // The URL is built from the base URL, the user id and the favorite list id.
        return ServerUrls.getBaseUrl() + "/veldanix/user.do?id=" + getUserId() + "&event=favorites&listId=" + getFavoriteListId();
    }

    /** Adds an activity type to the filter, starting the set when there is none. */
    public final void addActivityType(int activityId) {
        if (getActivityIds() == null) {
            setActivityIds(new java.util.HashSet<>());
        }
        getActivityIds().add(activityId);
    }

    /**
     * Own-trails lists go back to including private trails, so the hidden-private case stops
     * counting as a filter.
     */
    public final void resetFilters() {
        setActivityIds(null);
        setClosed(false);
        setDistance(null);
        setAccumulated(null);
        setDifficulty(null);
        setOnlyFromFollowing(false);
        setFromDate(null);
        fromDateFilter = 0;
        setMonths(null);
        if (getTrailKind() == TrailKind.ownTrails) {
            setIncludePrivateTrails(true);
        }
    }

    /**
     * The initial point and the worldwide flag are not touched here.
     */
    public final void resetLocation() {
        setBbox(null);
        setCountryCode(null);
        setPoints(null);
        nearMe = false;
    }
    //</editor-fold>

    //<editor-fold desc="Overrides">
    @Override
    public final String toString() {
        return "TrailListDefinition{" +
                "locallySaved=" + locallySaved +
                ", nearMe=" + nearMe +
                ", simulateNearestOrder=" + simulateNearestOrder +
                ", needPremiumForSearch=" + needPremiumForSearch +
                ", listName='" + listName + '\'' +
                ", searchDescription='" + searchDescription + '\'' +
                ", openUserProfile=" + openUserProfile +
                ", userIsOrg=" + userIsOrg +
                '}';
    }

    @Override
    public final void setInitialPoint(WlSearchLocation point) {
        // Setting an initial point always turns off worldwide search, which affects the one-point
        // check in hasNoFilters.
        super.setInitialPoint(point);
        setWorldwideSearch(false);
    }
    //</editor-fold>
}
