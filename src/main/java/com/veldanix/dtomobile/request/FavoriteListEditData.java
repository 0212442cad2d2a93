package com.veldanix.dtomobile.request;

public class FavoriteListEditData {

    private String name;
    private boolean isPublic;

    public FavoriteListEditData() {
    }

    public FavoriteListEditData(String name, boolean isPublic) {
        this.name = name;
        this.isPublic = isPublic;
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
}
