package com.veldanix.dtomobile.request;

import com.veldanix.dtomobile.ImageSize;

public class AvatarSlot {

    private ImageSize avatarSize;

    public AvatarSlot() {
    }

    public AvatarSlot(ImageSize avatarSize) {
        this.avatarSize = avatarSize;
    }

    public ImageSize getAvatarSize() {
        return avatarSize;
    }

    public void setAvatarSize(ImageSize avatarSize) {
        this.avatarSize = avatarSize;
    }
}
