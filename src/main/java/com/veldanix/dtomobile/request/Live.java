package com.veldanix.dtomobile.request;

public class Live {

    private String liveUid;
    private int activityId;
    private int cursorCoord;
    private String coords;
    private int trailId;

    public String getLiveUid() {
        return liveUid;
    }

    public void setLiveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getCursorCoord() {
        return cursorCoord;
    }

    public void setCursorCoord(int cursorCoord) {
        this.cursorCoord = cursorCoord;
    }

    public String getCoords() {
        return coords;
    }

    public void setCoords(String coords) {
        this.coords = coords;
    }

    public int getTrailId() {
        return trailId;
    }

    public void setTrailId(int trailId) {
        this.trailId = trailId;
    }
}
