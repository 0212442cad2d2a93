/*
 * Holds the query behind one trail list screen, extending the search request TrailListSearch with
 * screen state: list title, local-only flags, near-me mode, an organisation flag and an owning
 * user. Static factories build the usual list kinds (start search, favourites, locally saved, own
 * trails and pending upload). refresh reconciles the initial point, the worldwide flag and passing
 * areas before a search runs. isCleanSearch and getFilterCount summarise which filters are active,
 * and canEdit, canShare and canSearch gate actions by trail kind and the last logged-in user id.
 * TrailListDefinition$$Parcelable reads and writes the public fields directly, so adding or
 * renaming one here needs the same change there.
 */
package com.veldanix.wikilocandroid.viewmodel;

import android.text.TextUtils;

import io.realm.Realm;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.TrailKind;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.dtomobile.request.TrailListSearch;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.UserDb;

import geo.GeoPoint;
import app.recording.LocationRecorder;
import app.sync2.LoggedUserProvider;
import app.sync2.ServerUrls;

import java.util.ArrayList;

public class TrailListDefinition extends TrailListSearch {

    /**
     * Set for lists of trails stored on the device; canSearch returns false while it is true.
     */
    public boolean locallySaved;
    public boolean nearMe;
    public boolean simulateNearestOrder;
    public boolean needPremiumForSearch;
    public boolean notMarkedToUpload;
    public String listName;
    public String searchDescription;
    public UserDb openUserProfile;
    /**
     * 0 means no date button is chosen; any other value counts as a date filter in getFilterCount,
     * and deleteFilters resets it to 0.
     */
    public int fromDateButton;
    /**
     * Nullable. canShare requires it to be true, and newInstanceForFavoriteTrails always sets it
     * to true or false.
     */
    public Boolean isPublic;
    public Boolean userIsOrg; //true if user is org

    public TrailListDefinition() {
    }

    /**
     * Delegates to the no-argument constructor, then applies the given trail kind and list title.
     */
    public TrailListDefinition(TrailKind trailKind, String listName) {
        this();
        this.setTrailKind(trailKind);
        this.listName = listName;
    }

    public TrailListDefinition(WlSearchLocation location) {
        this();
        this.setInitialPoint(location);
    }

    public TrailListDefinition(String searchText) {
        this();
        this.setText(searchText);
    }

    /**
     * simulateNearestOrder must be set before refresh, since nearMe is still false and refresh
     * branches on simulateNearestOrder. With no search terms set, refresh seeds the last known
     * location and turns worldwide on.
     */
    public static TrailListDefinition newInstanceForStart() {
        TrailListDefinition trailListDefinition = new TrailListDefinition();
        trailListDefinition.setSimulateNearestOrder(true);
        trailListDefinition.refresh();
        trailListDefinition.setEnableOrgs(true);

        return trailListDefinition;
    }

    public static TrailListDefinition newInstanceForFavoriteTrails(UserDb userDb, int listId, String listName, Boolean itemsAreAllPublic) {
        TrailListDefinition trailListDefinition = new TrailListDefinition(TrailKind.favoriteTrails, listName);
        trailListDefinition.setUserId(userDb.getId());
        trailListDefinition.setFavoriteListId(listId);
        trailListDefinition.userIsOrg = userDb.isOrg();
        //a null value is treated as public
        trailListDefinition.isPublic = (itemsAreAllPublic == null || itemsAreAllPublic);

        return trailListDefinition;
    }

    public static TrailListDefinition newInstanceForLocallySaved() {

        TrailListDefinition trailListDefinition = new TrailListDefinition();
        trailListDefinition.setLocallySaved(true);
        trailListDefinition.setListName(VeldanixApp.getAppContext().getString(R.string.userDetail_lists_savedTrails));

        return trailListDefinition;
    }

    public static TrailListDefinition newInstanceForOwnTrails(UserDb userDb, Realm dataStore) {

        int ownTrailsListTitleId;
        // own trails or own trails of another user
        LoggedUserDb loggedUserDb = LoggedUserProvider.getLoggedUser(dataStore);
        // The third-user title is used unless a logged user exists and has the same id as userDb.
        if (loggedUserDb == null || loggedUserDb.getUser() == null || userDb.getId() != loggedUserDb.getUser().getId()) {
            ownTrailsListTitleId = R.string.userDetail_listNameTrails_thirdUser;
        } else {
            ownTrailsListTitleId = R.string.userDetail_lists_yourTrails;
        }

        TrailListDefinition trailListDefinition = new TrailListDefinition(TrailKind.ownTrails, VeldanixApp.getAppContext().getString(ownTrailsListTitleId));
        trailListDefinition.setUserId(userDb.getId());
        trailListDefinition.userIsOrg = userDb.isOrg();

        return trailListDefinition;
    }

    /**
     * Sets both locallySaved and notMarkedToUpload, so canSearch is false for this list as well.
     */
    public static TrailListDefinition newInstanceForPendingToUpload() {
        TrailListDefinition trailListDefinition = new TrailListDefinition();
        trailListDefinition.setLocallySaved(true);
        trailListDefinition.setNotMarkedToUpload(true);
        trailListDefinition.setListName(VeldanixApp.getAppContext().getString(R.string.userDetail_lists_localCopyOnly));

        return trailListDefinition;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public boolean isLocallySaved() {
        return locallySaved;
    }

    public void setLocallySaved(boolean locallySaved) {
        this.locallySaved = locallySaved;
    }

    public boolean isNearMe() {
        return nearMe;
    }

    public void setNearMe(boolean nearMe) {
        this.nearMe = nearMe;
    }

    public boolean isSimulateNearestOrder() {
        return simulateNearestOrder;
    }

    public void setSimulateNearestOrder(boolean simulateNearestOrder) {
        this.simulateNearestOrder = simulateNearestOrder;
    }

    /**
     * Returns true regardless of the needPremiumForSearch field, and both toString and the parcel
     * writer use this getter.
     */
    public boolean isNeedPremiumForSearch() {
        return true;
    }

    public void setNeedPremiumForSearch(boolean needPremiumForSearch) {
        this.needPremiumForSearch = needPremiumForSearch;
    }

    public String getSearchDescription() {
        return searchDescription;
    }

    public void setSearchDescription(String searchDescription) {
        this.searchDescription = searchDescription;
    }

    public boolean isNotMarkedToUpload() {
        return notMarkedToUpload;
    }

    public void setNotMarkedToUpload(boolean notMarkedToUpload) {
        this.notMarkedToUpload = notMarkedToUpload;
    }

    public int getFromDateButton() {
        return fromDateButton;
    }

    public void setFromDateButton(int fromDateButton) {
        this.fromDateButton = fromDateButton;
    }

    public UserDb getOpenUserProfile() {
        return openUserProfile;
    }

    public void setOpenUserProfile(UserDb openUserProfile) {
        this.openUserProfile = openUserProfile;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(Boolean aPublic) {
        isPublic = aPublic;
    }

    /**
     * Only one location branch runs: nearMe uses the last fix, and otherwise simulateNearestOrder
     * either seeds the last known location or drops the initial point. After that, any passing
     * area forces worldwide off, whichever branch ran.
     */
    public void refresh() {
        if (nearMe) {
            if (LocationRecorder.getLastFix() != null) {
                // Leaves the previous initial point in place when no fix exists, and
                // nearMeNotPossible then reports a missing point.
                this.setInitialPoint(new WlSearchLocation(LocationRecorder.getLastFix()));
            }
        } else if (simulateNearestOrder) {
            boolean addCurrentLocationForInitialSearch = addCurrentLocationForInitialSearch();

            if (addCurrentLocationForInitialSearch) {
                GeoPoint loc = LocationRecorder.getLastKnownLocation();
                if (loc != null) {
                    this.setInitialPoint(new WlSearchLocation(loc));
                }
                // Must come after setInitialPoint, because the override turns worldwide off.
                this.setWorldwideSearch(true);
            } else {
                //if world search enabled and no passing area was added
                if (this.isWorldwideSearch() && getPassingAreaCount() == 0) {
                    // Through the override, this also turns worldwide off.
                    this.setInitialPoint(null); //clean current location
                }
            }
        }

        //remove 'worldwide' value if there is zone search
        if (getPassingAreaCount() > 0) {
            this.setWorldwideSearch(false);
        }
    }

    /** Number of passing areas among the search points. */
    private int getPassingAreaCount() {
        // A null points list counts as zero passing areas.
        int count = 0;
        if (getPoints() != null) {
            for (WlSearchLocation point : getPoints()) {
                if (point.getZoneType() == WlSearchLocation.ZoneType.PASS) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The start zone among the search points, or null if there is none. */
    private WlSearchLocation getStartZone() {
        // Iterates getPoints without a null test; addPassingAreaFilter creates the list before
        // calling this.
        for (WlSearchLocation point : getPoints()) {
            if (point.getZoneType() == WlSearchLocation.ZoneType.START) {
                return point;
            }
        }
        return null;
    }

    /**
     * True if no search term, no trail and no location filter are set.
     *
     * @return true if add current location for search, false otherwise.
     */
    private boolean addCurrentLocationForInitialSearch() {
        // A worldwide search counts as having no location. Example: worldwide true with an initial
        // point set, but no bbox, passing area, text, trailId or country, returns true.
        return (this.isWorldwideSearch() || this.getInitialPoint() == null) && this.getBbox() == null &&
                getPassingAreaCount() == 0 && TextUtils.isEmpty(this.getText()) && this.getTrailId() == null &&
                TextUtils.isEmpty(this.getCountryCode());
    }

    /**
     * Clears the location values plus trailId, text and description, but keeps the filters counted
     * by getFilterCount.
     */
    public void deleteSearchValues() {
        deleteLocationValues();
        this.setTrailId(null);
        this.setText(null);
        this.searchDescription = null;
    }

    public void deleteLocationValues() {

        this.setBbox(null);
        this.setCountryCode(null);
        this.setPoints(null);
        this.nearMe = false;
    }

    /**
     * Returns false as soon as any filter, bbox, passing area, text or trail id is found.
     */
    public boolean isCleanSearch() {
        if (getFilterCount() > 0) {
            return false;
        }
        if (this.getBbox() != null) {
            return false;
        }
        if (getPassingAreaCount() > 0) {
            return false;
        }
        //we don't consider initialPoint as a filter
        if (!(this.getPoints() == null || this.getPoints().size() == 0 || this.isWorldwideSearch() ||
                this.getPoints().size() > 1)) {
            return false;
        }
        if (!TextUtils.isEmpty(this.getText())) {
            return false;
        }
        if (this.getTrailId() != null) {
            return false;
        }

        return true;
    }

    /**
     * Each category adds at most one. The date button and months share one count, so distance plus
     * months {5} plus fromDateButton 2 gives 2.
     */
    public int getFilterCount() {

        int filterCount = 0;
        if (isClosed()) {
            filterCount++;
        }
        if (this.getDistance() != null) {
            filterCount++;
        }
        if (this.getAccumulated() != null) {
            filterCount++;
        }
        if (this.getDifficulty() != null) {
            filterCount++;
        }
        if (this.getActivityIds() != null && !this.getActivityIds().isEmpty()) {
            filterCount++;
        }
        if (this.getFromDateButton() != 0 ||
                (this.getMonths() != null && this.getMonths().size() > 0)) {
            filterCount++;
        }
        if (this.isOnlyFromFollowing()) {
            filterCount++;
        }

        return filterCount;
    }

    /**
     * Resets every value getFilterCount checks, plus fromDate, and leaves location and text alone.
     */
    public void deleteFilters() {
        this.setActivityIds(null);
        this.setClosed(false);
        this.setDistance(null);
        this.setAccumulated(null);
        this.setDifficulty(null);
        this.setOnlyFromFollowing(false);
        this.setFromDate(null);
        this.setFromDateButton(0);
        this.setMonths(null);
    }

    /**
     * Builds a circular zone from the coordinate and radius. A START zone replaces any existing
     * start zone, while other types are appended.
     */
    public void addPassingAreaFilter(WlSearchLocation.ZoneType type, Icoordinate zonePoint, int radius) {
        WlSearchLocation searchLocation = new WlSearchLocation();
        searchLocation.setLatitude(zonePoint.getLatitude());
        searchLocation.setLongitude(zonePoint.getLongitude());
        searchLocation.setRadius(radius);
        searchLocation.setZoneType(type);

        if (this.getPoints() == null) {
            this.setPoints(new ArrayList<WlSearchLocation>(1));
        }

        //if is start location we remove current start value, if any
        if (WlSearchLocation.ZoneType.START == type) {
            getPoints().remove(getStartZone());
        }

        this.getPoints().add(searchLocation);
    }

    /**
     * True only for a favourites list with a positive id that belongs to the last logged-in user.
     */
    public boolean canEdit() {
        return this.getTrailKind() == TrailKind.favoriteTrails && this.getFavoriteListId() != null &&
                this.getUserId() != null && this.getUserId() == LoggedUserProvider.getLastUserId() && this.getFavoriteListId() > 0;
    }

    /**
     * True when near-me mode is on but refresh had no fix to set as the initial point.
     */
    public boolean nearMeNotPossible() {
        return nearMe && getInitialPoint() == null;
    }

    /**
     * Both ids are checked before getWlLink builds the URL from them, and the list must be public
     * with no search or filter applied.
     */
    public boolean canShare() {
        return this.isCleanSearch() && this.getTrailKind() == TrailKind.favoriteTrails && this.getFavoriteListId() != null &&
                this.getUserId() != null && isPublic && getWlLink(false) != null;
    }

    /**
     * Example: base URL + "/veldanix/user.do?id=42&event=favorites&listId=7". A null id would
     * appear as the text "null", which is why canShare checks both ids first.
     */
    public String getWlLink(boolean latinPath) {
        String startWlLink = ServerUrls.getBaseUrl();
        startWlLink += "/veldanix/user.do?id=" + getUserId() + "&event=favorites&listId=" + getFavoriteListId();
        return startWlLink;
    }

    /**
     * Locally saved lists can never be searched. Other lists qualify unless they are favourites,
     * and favourites qualify only when the owner is an organisation or is the last logged-in user.
     */
    public boolean canSearch() {
        return !isLocallySaved() &&
                (this.getTrailKind() != TrailKind.favoriteTrails || this.getUserIsOrg() || (this.getUserId() != null && this.getUserId() == LoggedUserProvider.getLastUserId()));
    }

    /**
     * Every initial point change, including null, turns worldwide off; refresh depends on this
     * order.
     */
    @Override
    public void setInitialPoint(WlSearchLocation initialPoint) {
        super.setInitialPoint(initialPoint);
        this.setWorldwideSearch(false);
    }

    public Boolean getUserIsOrg() {
        return userIsOrg;
    }

    /**
     * Prints the needPremiumForSearch value through its getter, not the field.
     */
    @Override
    public String toString() {
        return "TrailListDefinition{" +
                "locallySaved=" + locallySaved +
                ", nearMe=" + nearMe +
                ", simulateNearestOrder=" + simulateNearestOrder +
                ", needPremiumForSearch=" + isNeedPremiumForSearch() +
                ", listName='" + listName + '\'' +
                ", searchDescription='" + searchDescription + '\'' +
                ", openUserProfile=" + openUserProfile +
                ", userIsOrg=" + userIsOrg +
                '}';
    }
}
