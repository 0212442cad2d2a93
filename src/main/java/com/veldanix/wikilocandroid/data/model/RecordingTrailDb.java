/*
 * Holds the single persisted state of a track recording in progress: the trail being recorded,
 * banked recording time and a list of Long values for nearby waypoints. The constructor always
 * sets the primary key to 1, so every instance refers to the same row. Elapsed recording time is
 * kept as a banked total, recordingMillis, plus the wall-clock moment the current running span
 * began, lastUpdatedRecordingTime. recordingTimeMillis() adds the live span on read, so callers
 * must bank the time and reset the start marker when recording pauses.
 */
package com.veldanix.wikilocandroid.data.model;

import io.realm.annotations.PrimaryKey;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RecordingTrailDb extends RealmObject implements com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface {
    /**
     * Always 1 after construction, so all instances share one primary key.
     */
    @PrimaryKey
    private int idDummy;
    private TrailDb trail;
    /**
     * Milliseconds of recording already banked, excluding any span still running.
     */
    private long recordingMillis;
    /**
     * Wall-clock milliseconds when the running span began; 0 means nothing is running, and then
     * only the banked total counts.
     */
    private long lastUpdatedRecordingTime;
    private RealmList<Long> nearWaypointsDetected;

    public RecordingTrailDb() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Runs after the context injection so that, on a proxy, the key is written through the
        // managed accessor.
        setIdDummy(1);
    }

    /**
     * Example: with 60000 ms banked and the span started 5000 ms ago, the result is 65000. With a
     * start marker of 0, the result is just the banked 60000.
     */
    public Long recordingTimeMillis() {
        if (getLastUpdatedRecordingTime() == 0) {
            return getRecordingMillis();
        }
        long ret = getRecordingMillis();
        ret = ret + (System.currentTimeMillis() - getLastUpdatedRecordingTime());
        return ret;
    }

    /**
     * Milliseconds between the trail's date and now, read from the clock on every call.
     */
    public Long absoluteTime() {
        return System.currentTimeMillis() - getTrail().getDate();
    }

    /**
     * Returns 0 when there is no trail yet, or the trail has no moving time, instead of unboxing a
     * null.
     */
    public long movingTimeMillis() {
        if ((getTrail() == null) || (getTrail().getMovingTime() == null)) {
            return 0;
        }
        return realmGet$trail().getMovingTime();
    }

    public int getIdDummy() {
        return realmGet$idDummy();
    }

    public void setIdDummy(int idDummy) {
        realmSet$idDummy(idDummy);
    }

    public TrailDb getTrail() {
        return realmGet$trail();
    }

    public void setTrail(TrailDb trail) {
        realmSet$trail(trail);
    }

    public long getRecordingMillis() {
        return realmGet$recordingMillis();
    }

    public void setRecordingMillis(long recordingMillis) {
        realmSet$recordingMillis(recordingMillis);
    }

    public long getLastUpdatedRecordingTime() {
        return realmGet$lastUpdatedRecordingTime();
    }

    public void setLastUpdatedRecordingTime(long lastUpdatedRecordingTime) {
        realmSet$lastUpdatedRecordingTime(lastUpdatedRecordingTime);
    }

    public RealmList<Long> getNearWaypointsDetected() {
        return realmGet$nearWaypointsDetected();
    }

    public void setNearWaypointsDetected(RealmList<Long> nearWaypointsDetected) {
        realmSet$nearWaypointsDetected(nearWaypointsDetected);
    }

    /**
     * Plain field accessors, overridden by the Realm proxy when the object is managed.
     */
    @Override
    public int realmGet$idDummy() {
        return idDummy;
    }

    @Override
    public long realmGet$lastUpdatedRecordingTime() {
        return lastUpdatedRecordingTime;
    }

    @Override
    public RealmList realmGet$nearWaypointsDetected() {
        return nearWaypointsDetected;
    }

    @Override
    public long realmGet$recordingMillis() {
        return recordingMillis;
    }

    @Override
    public TrailDb realmGet$trail() {
        return trail;
    }

    @Override
    public void realmSet$idDummy(int idDummy) {
        this.idDummy = idDummy;
    }

    @Override
    public void realmSet$lastUpdatedRecordingTime(long lastUpdatedRecordingTime) {
        this.lastUpdatedRecordingTime = lastUpdatedRecordingTime;
    }

    @Override
    public void realmSet$nearWaypointsDetected(RealmList nearWaypointsDetected) {
        this.nearWaypointsDetected = nearWaypointsDetected;
    }

    @Override
    public void realmSet$recordingMillis(long recordingMillis) {
        this.recordingMillis = recordingMillis;
    }

    @Override
    public void realmSet$trail(TrailDb trail) {
        this.trail = trail;
    }
}
