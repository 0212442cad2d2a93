package com.veldanix.dtomobile.request;

public class TrailWaypointEditData {

    private int activityId;
    private String name;
    private String description;
    private long dateEdit;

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

    public long getDateEdit() {
        return dateEdit;
    }

    public void setDateEdit(long dateEdit) {
        this.dateEdit = dateEdit;
    }
}
