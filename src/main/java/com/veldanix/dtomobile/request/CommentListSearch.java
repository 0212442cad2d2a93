package com.veldanix.dtomobile.request;

public class CommentListSearch extends PageSearch {

    private AvatarSlot avatarSlot;

    public AvatarSlot getAvatarSlot() {
        return avatarSlot;
    }

    public void setAvatarSlot(AvatarSlot avatarSlot) {
        this.avatarSlot = avatarSlot;
    }
}
