package com.veldanix.dtomobile.responses;

import com.veldanix.dtomobile.FavoriteListItem;
import java.util.List;

public class FavoriteListsResponse {

    private List<FavoriteListItem> lists;

    public List<FavoriteListItem> getLists() {
        return lists;
    }

    public void setLists(List<FavoriteListItem> lists) {
        this.lists = lists;
    }
}
