package com.veldanix.dtomobile;

public class UserCard extends UserItem {

    private boolean following;
    private boolean followsMe;
    private boolean muted;
    private String about;
    private Long memberSince;

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isFollowsMe() {
        return followsMe;
    }

    public void setFollowsMe(boolean followsMe) {
        this.followsMe = followsMe;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public Long getMemberSince() {
        return memberSince;
    }

    public void setMemberSince(Long memberSince) {
        this.memberSince = memberSince;
    }
}
