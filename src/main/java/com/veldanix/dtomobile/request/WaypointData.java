package com.veldanix.dtomobile.request;

import com.veldanix.dtomobile.WlLocation;

public class WaypointData {

    private String name;
    private String description;
    private int activityId;
    private WlLocation location;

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

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public WlLocation getLocation() {
        return location;
    }

    public void setLocation(WlLocation location) {
        this.location = location;
    }
}
