package com.veldanix.dtomobile;

import java.util.List;

public class UserDetail extends UserCard {

    private int userRank;
    private Integer trailCount;
    private Integer totalTrailsCount;
    private Integer followedCount;
    private Integer followerCount;
    private Integer followingCount;
    private Integer matesCount;
    private String web;
    private String email;
    private Boolean premium;
    private List<FavoriteListItem> favoriteLists;
    private Integer enabledNotifications;

    public int getUserRank() {
        return userRank;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public Integer getTrailCount() {
        return trailCount;
    }

    public void setTrailCount(Integer trailCount) {
        this.trailCount = trailCount;
    }

    public Integer getTotalTrailsCount() {
        return totalTrailsCount;
    }

    public void setTotalTrailsCount(Integer totalTrailsCount) {
        this.totalTrailsCount = totalTrailsCount;
    }

    public Integer getFollowedCount() {
        return followedCount;
    }

    public void setFollowedCount(Integer followedCount) {
        this.followedCount = followedCount;
    }

    public Integer getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(Integer followerCount) {
        this.followerCount = followerCount;
    }

    public Integer getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(Integer followingCount) {
        this.followingCount = followingCount;
    }

    public Integer getMatesCount() {
        return matesCount;
    }

    public void setMatesCount(Integer matesCount) {
        this.matesCount = matesCount;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getPremium() {
        return premium;
    }

    public void setPremium(Boolean premium) {
        this.premium = premium;
    }

    public List<FavoriteListItem> getFavoriteLists() {
        return favoriteLists;
    }

    public void setFavoriteLists(List<FavoriteListItem> favoriteLists) {
        this.favoriteLists = favoriteLists;
    }

    public Integer getEnabledNotifications() {
        return enabledNotifications;
    }

    public void setEnabledNotifications(Integer enabledNotifications) {
        this.enabledNotifications = enabledNotifications;
    }
}
