package com.veldanix.dtomobile.request;

import java.util.List;

public class TrailData {

    private String sourceModel;
    private String transactionId;
    private boolean allowDuplicate;
    private int activityId;
    private String name;
    private String description;
    private int difficulty;
    private String geometry;
    private Long movingTime;
    private double distance;
    private boolean altimeterBaro;
    private int elevationGain;
    private int elevationLoss;
    private List<WaypointData> waypoints;
    private String mates;
    private String liveUid;
    private List<TrailFollow> followedSpas;
    private String privacy;

    public String getSourceModel() {
        return sourceModel;
    }

    public void setSourceModel(String sourceModel) {
        this.sourceModel = sourceModel;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public boolean isAllowDuplicate() {
        return allowDuplicate;
    }

    public void setAllowDuplicate(boolean allowDuplicate) {
        this.allowDuplicate = allowDuplicate;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public Long getMovingTime() {
        return movingTime;
    }

    public void setMovingTime(Long movingTime) {
        this.movingTime = movingTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isAltimeterBaro() {
        return altimeterBaro;
    }

    public void setAltimeterBaro(boolean altimeterBaro) {
        this.altimeterBaro = altimeterBaro;
    }

    public int getElevationGain() {
        return elevationGain;
    }

    public void setElevationGain(int elevationGain) {
        this.elevationGain = elevationGain;
    }

    public int getElevationLoss() {
        return elevationLoss;
    }

    public void setElevationLoss(int elevationLoss) {
        this.elevationLoss = elevationLoss;
    }

    public List<WaypointData> getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(List<WaypointData> waypoints) {
        this.waypoints = waypoints;
    }

    public String getMates() {
        return mates;
    }

    public void setMates(String mates) {
        this.mates = mates;
    }

    public String getLiveUid() {
        return liveUid;
    }

    public void setLiveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    public List<TrailFollow> getFollowedSpas() {
        return followedSpas;
    }

    public void setFollowedSpas(List<TrailFollow> followedSpas) {
        this.followedSpas = followedSpas;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
}
