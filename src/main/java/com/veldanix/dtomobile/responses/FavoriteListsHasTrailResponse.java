package com.veldanix.dtomobile.responses;

import com.veldanix.dtomobile.FavoriteListHasTrail;
import java.util.List;

public class FavoriteListsHasTrailResponse {

    private List<FavoriteListHasTrail> favoriteListsHasTrail;

    public List<FavoriteListHasTrail> getFavoriteListsHasTrail() {
        return favoriteListsHasTrail;
    }

    public void setFavoriteListsHasTrail(List<FavoriteListHasTrail> favoriteListsHasTrail) {
        this.favoriteListsHasTrail = favoriteListsHasTrail;
    }
}
