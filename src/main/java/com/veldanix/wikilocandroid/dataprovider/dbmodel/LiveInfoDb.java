/*
 * Realm-persisted state of a live tracking session: its uid, update interval, received-coordinate
 * and view counts, last update time and an optional error message. Besides accessors, it derives
 * an error flag, a formatted update time and a shareable link, which needs a logged-in user from
 * DataProvider.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import b.a.b.a.a_2;

import app.sync2.ServerUrls;
import com.veldanix.wikilocandroid.dataprovider.DataProvider;
import com.veldanix.wikilocandroid.utils.DateUtils;

import io.realm.D;
import io.realm.RealmObject;

public class LiveInfoDb extends RealmObject {
    /**
     * Shared instance with default values, usable where there is no live session.
     */
    public static final LiveInfoDb NO_LIVE = new LiveInfoDb();

    private String liveUid;

    private int interval;
    private int lastReceivedCoords;
    private int liveViews;

    private long liveLastUpdateTime;

    private String errorMsg;

    public LiveInfoDb() {
        // Every new instance starts with an interval of 60 unless a caller overrides it.
        setInterval(60);//default
    }

    public String getLiveUid() {
        return liveUid;
    }

    public void setLiveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getLastReceivedCoords() {
        return lastReceivedCoords;
    }

    public void setLastReceivedCoords(int lastReceivedCoords) {
        this.lastReceivedCoords = lastReceivedCoords;
    }

    public int getLiveViews() {
        return liveViews;
    }

    public void setLiveViews(int liveViews) {
        this.liveViews = liveViews;
    }

    public long getLiveLastUpdateTime() {
        return liveLastUpdateTime;
    }

    public void setLiveLastUpdateTime(long liveLastUpdateTime) {
        this.liveLastUpdateTime = liveLastUpdateTime;
    }

    public boolean hasError() {
        // Any non-null message, the empty string included, counts as an error.
        return getErrorMsg() != null;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String liveLastUpdateTimeString() {
        // A stored time of 0 means no update has been recorded, so it is reported as null rather
        // than as a formatted epoch date.
        if (getLiveLastUpdateTime() == 0) {
            return null;
        }
        return DateUtils.formatDate(getLiveLastUpdateTime());
    }

    public String createLink(D realm) {
        // Link form is base URL, "/live/", the logged user's id, "/", then liveUid. For user 42
        // and uid "abc" that is base + "/live/42/abc". Without a logged user it returns the empty
        // string, not null.
        if (DataProvider.hasLoggedUser()) {
            return ServerUrls.getBaseUrl() + "/live/" + DataProvider.getLoggedUser(realm).getUser().getId() + "/" + getLiveUid();
        } else {
            a_2.b("trying to create livetracking link without logged user");
            return "";
        }
    }
}
