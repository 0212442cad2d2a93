package com.veldanix.dtomobile.request;

public class FavoriteListCreationData {

    private String name;
    private boolean isPublic;
    private Integer trailId;

    public FavoriteListCreationData() {
    }

    public FavoriteListCreationData(String name, boolean isPublic, Integer trailId) {
        this.name = name;
        this.isPublic = isPublic;
        this.trailId = trailId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIsPublic() {
        return isPublic;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public Integer getTrailId() {
        return trailId;
    }

    public void setTrailId(Integer trailId) {
        this.trailId = trailId;
    }
}
