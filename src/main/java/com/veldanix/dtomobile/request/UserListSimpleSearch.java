package com.veldanix.dtomobile.request;

import com.veldanix.dtomobile.ImageSize;

public class UserListSimpleSearch extends PageSearch {

    private ImageSize avatarSize;

    public ImageSize getAvatarSize() {
        return avatarSize;
    }

    public void setAvatarSize(ImageSize avatarSize) {
        this.avatarSize = avatarSize;
    }
}
