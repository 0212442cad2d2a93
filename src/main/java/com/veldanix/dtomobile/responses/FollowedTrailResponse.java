package com.veldanix.dtomobile.responses;

import java.io.Serializable;

public class FollowedTrailResponse implements Serializable {

    private boolean verifiedFollowing;
    private CommentItemResponse previousReview;

    public boolean isVerifiedFollowing() {
        return verifiedFollowing;
    }

    public void setVerifiedFollowing(boolean verifiedFollowing) {
        this.verifiedFollowing = verifiedFollowing;
    }

    public CommentItemResponse getPreviousReview() {
        return previousReview;
    }

    public void setPreviousReview(CommentItemResponse previousReview) {
        this.previousReview = previousReview;
    }
}
