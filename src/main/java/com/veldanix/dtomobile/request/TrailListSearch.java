package com.veldanix.dtomobile.request;

import com.veldanix.dtomobile.Bbox;
import com.veldanix.dtomobile.Range;
import com.veldanix.dtomobile.TrailKind;
import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.dtomobile.WlSearchLocation;

import java.util.List;
import java.util.Set;

/**
 * A trail search: text, location, filters and the kind of list.
 */
public class TrailListSearch extends TrailListSimpleSearch {

    public enum ViewMode {
        LIST,
        MAP
    }

    private Integer trailId;
    private boolean firstAppSessionSearch;
    private Set<Integer> months;
    private Range distance;
    private boolean enableOrgs;
    private boolean worldwideSearch;
    private Bbox bbox;
    private boolean onlyFromFollowing;
    private ViewMode viewMode;
    private Long userId;
    private List<WlSearchLocation> points;
    private Range difficulty;
    private Long fromDate;
    private Integer favoriteListId;
    private String countryCode;
    private boolean closed;
    private Set<Integer> activityIds;
    private String text;
    private TrailKind trailKind;
    private Range accumulated;
    private boolean includePrivateTrails;
    private WlSearchLocation initialPoint;

    public Integer getTrailId() {
        return trailId;
    }

    public void setTrailId(Integer trailId) {
        this.trailId = trailId;
    }

    public boolean isFirstAppSessionSearch() {
        return firstAppSessionSearch;
    }

    public void setFirstAppSessionSearch(boolean firstAppSessionSearch) {
        this.firstAppSessionSearch = firstAppSessionSearch;
    }

    public Set<Integer> getMonths() {
        return months;
    }

    public void setMonths(Set<Integer> months) {
        this.months = months;
    }

    public Range getDistance() {
        return distance;
    }

    public void setDistance(Range distance) {
        this.distance = distance;
    }

    public boolean isEnableOrgs() {
        return enableOrgs;
    }

    public void setEnableOrgs(boolean enableOrgs) {
        this.enableOrgs = enableOrgs;
    }

    public boolean isWorldwideSearch() {
        return worldwideSearch;
    }

    public void setWorldwideSearch(boolean worldwideSearch) {
        this.worldwideSearch = worldwideSearch;
    }

    public Bbox getBbox() {
        return bbox;
    }

    public void setBbox(Bbox bbox) {
        this.bbox = bbox;
    }

    public boolean isOnlyFromFollowing() {
        return onlyFromFollowing;
    }

    public void setOnlyFromFollowing(boolean onlyFromFollowing) {
        this.onlyFromFollowing = onlyFromFollowing;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<WlSearchLocation> getPoints() {
        return points;
    }

    public void setPoints(List<WlSearchLocation> points) {
        this.points = points;
    }

    public Range getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Range difficulty) {
        this.difficulty = difficulty;
    }

    public Long getFromDate() {
        return fromDate;
    }

    public void setFromDate(Long fromDate) {
        this.fromDate = fromDate;
    }

    public Integer getFavoriteListId() {
        return favoriteListId;
    }

    public void setFavoriteListId(Integer favoriteListId) {
        this.favoriteListId = favoriteListId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public Set<Integer> getActivityIds() {
        return activityIds;
    }

    public void setActivityIds(Set<Integer> activityIds) {
        this.activityIds = activityIds;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TrailKind getTrailKind() {
        return trailKind;
    }

    public void setTrailKind(TrailKind trailKind) {
        this.trailKind = trailKind;
    }

    public Range getAccumulated() {
        return accumulated;
    }

    public void setAccumulated(Range accumulated) {
        this.accumulated = accumulated;
    }

    public boolean isIncludePrivateTrails() {
        return includePrivateTrails;
    }

    public void setIncludePrivateTrails(boolean includePrivateTrails) {
        this.includePrivateTrails = includePrivateTrails;
    }

    public WlSearchLocation getInitialPoint() {
        return initialPoint;
    }

    public void setInitialPoint(WlSearchLocation initialPoint) {
        this.initialPoint = initialPoint;
    }

    /**
     * The start zone of the search, or null when it has none.
     */
    public WlSearchLocation startPoint() {
        if (points != null) {
            for (WlSearchLocation point : points) {
                if (point != null && point.getZoneType() == WlSearchLocation.ZoneType.START) {
                    return point;
                }
            }
        }
        return null;
    }

    /**
     * The start zone of the search if it has one, otherwise its initial point.
     */
    public WlCoordinate mainPoint() {
        WlSearchLocation start = startPoint();
        return start != null ? start : initialPoint;
    }

    /**
     * Drops the initial point, the bounding box and the country of the search.
     */
    public void clearLocation() {
        initialPoint = null;
        bbox = null;
        countryCode = null;
    }
}
