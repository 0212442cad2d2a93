/*
 * Realm-persisted record of a trail the user followed: its uuid, trail id, original uuid, UTC
 * timestamp, followed percent and try count, with plain accessors and no checks on any value.
 * FollowedTrail$$Parcelable copies exactly these six fields through the getters and setters to
 * move an instance across a Parcel.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import io.realm.RealmObject;

public class FollowedTrail extends RealmObject {

    private String uuid;
    private long trailId;
    private String originalUuid;
    private long utcTimestamp;
    private int followedPercent;
    private int tries;

    /**
     * The no-argument constructor is needed by Realm and by FollowedTrail$$Parcelable.read, which
     * builds an empty instance and fills it through the setters.
     */
    public FollowedTrail() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOriginalUuid() {
        return originalUuid;
    }

    public void setOriginalUuid(String originalUuid) {
        this.originalUuid = originalUuid;
    }

    public long getUtcTimestamp() {
        return utcTimestamp;
    }

    public void setUtcTimestamp(long utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }

    public int getFollowedPercent() {
        return followedPercent;
    }

    public void setFollowedPercent(int followedPercent) {
        this.followedPercent = followedPercent;
    }

    public int getTries() {
        return tries;
    }

    public void setTries(int tries) {
        this.tries = tries;
    }

    public long getTrailId() {
        return trailId;
    }

    public void setTrailId(long trailId) {
        this.trailId = trailId;
    }
}
