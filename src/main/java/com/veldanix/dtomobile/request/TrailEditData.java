package com.veldanix.dtomobile.request;

public class TrailEditData {

    private int activityId;
    private int difficulty;
    private String name;
    private String description;
    private long dateEdit;
    private String privacy;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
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

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
}
