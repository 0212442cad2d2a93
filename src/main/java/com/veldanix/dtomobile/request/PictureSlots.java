package com.veldanix.dtomobile.request;

import com.veldanix.dtomobile.ImageSize;

import java.io.Serializable;

/**
 * The picture and avatar sizes a list asks the server for.
 */
public class PictureSlots implements Serializable {

    private ImageSize pictureSize;
    private ImageSize avatarSize;

    public PictureSlots() {
    }

    public PictureSlots(ImageSize pictureSize, ImageSize avatarSize) {
        this.pictureSize = pictureSize;
        this.avatarSize = avatarSize;
    }

    public ImageSize getPictureSize() {
        return pictureSize;
    }

    public void setPictureSize(ImageSize pictureSize) {
        this.pictureSize = pictureSize;
    }

    public ImageSize getAvatarSize() {
        return avatarSize;
    }

    public void setAvatarSize(ImageSize avatarSize) {
        this.avatarSize = avatarSize;
    }
}
