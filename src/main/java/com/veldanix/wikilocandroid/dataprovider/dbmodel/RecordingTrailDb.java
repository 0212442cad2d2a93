/*
 * Persists the state of a trail recording: the trail, the recorded time stored so far, the moment
 * that stored time was last updated, and a list of detected waypoint ids. The timing methods add
 * the time elapsed since that last update to the stored totals to report live values. A last
 * update time of 0 means nothing has been stored yet, so the totals are returned without adding
 * anything.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import com.veldanix.wikilocandroid.locationAndRecording.RecordingController;
import com.veldanix.wikilocandroid.viewmodel.RecordingStatus;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RecordingTrailDb extends RealmObject {

    private int idDummy;
    private TrailDb trail;
    private long lastUpdatedRecordingTime;
    private long recordingMillis;
    private RealmList<Long> nearWaypointsDetected;

    public RecordingTrailDb() {
        // Every new instance starts with idDummy set to 1.
        this.idDummy = 1;
    }

    /**
     * Milliseconds from the trail's date to now; the trail must be set or this call throws a
     * NullPointerException.
     */
    public Long absoluteTime(){
        return System.currentTimeMillis()-getTrail().getDate();
    }

    public int getIdDummy() {
        return idDummy;
    }

    public void setIdDummy(int idDummy) {
        this.idDummy = idDummy;
    }

    public long getLastUpdatedRecordingTime() {
        return lastUpdatedRecordingTime;
    }

    public void setLastUpdatedRecordingTime(long lastUpdatedRecordingTime) {
        this.lastUpdatedRecordingTime = lastUpdatedRecordingTime;
    }

    public RealmList<Long> getNearWaypointsDetected() {
        return nearWaypointsDetected;
    }

    public void setNearWaypointsDetected(RealmList<Long> nearWaypointsDetected) {
        this.nearWaypointsDetected = nearWaypointsDetected;
    }

    public long getRecordingMillis() {
        return recordingMillis;
    }

    public void setRecordingMillis(long recordingMillis) {
        this.recordingMillis = recordingMillis;
    }

    public TrailDb getTrail() {
        return trail;
    }

    public void setTrail(TrailDb trail) {
        this.trail = trail;
    }

    // Adds the time since the last update only while the current status reports movement.
    public long movingTimeMillis() {
        // A missing trail or a null moving time counts as 0, so the result is never built on null.
        long testDurationTime = getTrail() != null && getTrail().getMovingTime() != null ? getTrail().getMovingTime() : 0;
        // Without a stored update there is no reference moment to measure elapsed time from.
        if (getLastUpdatedRecordingTime() == 0) {
            return testDurationTime;
        }

        RecordingStatus status = RecordingController.getRecordingStatus();
        if (status != null && status.isMoving()) {
            return testDurationTime + (System.currentTimeMillis() - getLastUpdatedRecordingTime());
        }
        return testDurationTime;
    }

    /**
     * Unlike movingTimeMillis, this ignores the recording status. For example, 120000 stored and a
     * last update 3000 ms ago returns 123000.
     */
    public Long recordingTimeMillis() {
        if (getLastUpdatedRecordingTime() == 0) {
            return getRecordingMillis();
        }
        return getRecordingMillis() + (System.currentTimeMillis() - getLastUpdatedRecordingTime());
    }
}
