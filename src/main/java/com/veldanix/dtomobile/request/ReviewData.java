package com.veldanix.dtomobile.request;

import java.io.Serializable;

public class ReviewData implements Serializable {

    private Boolean followed;
    private Integer informationRating;
    private Integer easyFollowingRating;
    private Integer sceneryRating;
    private Integer difficulty;
    private double globalRating;
    private boolean verifiedFollowing;

    public Boolean getFollowed() {
        return followed;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }

    public Integer getInformationRating() {
        return informationRating;
    }

    public void setInformationRating(Integer informationRating) {
        this.informationRating = informationRating;
    }

    public Integer getEasyFollowingRating() {
        return easyFollowingRating;
    }

    public void setEasyFollowingRating(Integer easyFollowingRating) {
        this.easyFollowingRating = easyFollowingRating;
    }

    public Integer getSceneryRating() {
        return sceneryRating;
    }

    public void setSceneryRating(Integer sceneryRating) {
        this.sceneryRating = sceneryRating;
    }

    public Integer getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }

    public double getGlobalRating() {
        return globalRating;
    }

    public void setGlobalRating(double globalRating) {
        this.globalRating = globalRating;
    }

    public boolean isVerifiedFollowing() {
        return verifiedFollowing;
    }

    public void setVerifiedFollowing(boolean verifiedFollowing) {
        this.verifiedFollowing = verifiedFollowing;
    }
}
