package com.veldanix.dtomobile;

public class FavoriteListHasTrail {

    private FavoriteListItem favoriteListItem;
    private Boolean hasTrail;

    public FavoriteListItem getFavoriteListItem() {
        return favoriteListItem;
    }

    public void setFavoriteListItem(FavoriteListItem favoriteListItem) {
        this.favoriteListItem = favoriteListItem;
    }

    public Boolean getHasTrail() {
        return hasTrail;
    }

    public void setHasTrail(Boolean hasTrail) {
        this.hasTrail = hasTrail;
    }
}
