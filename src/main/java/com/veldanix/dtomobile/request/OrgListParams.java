package com.veldanix.dtomobile.request;

import com.veldanix.dtomobile.ImageSize;
import com.veldanix.dtomobile.WlCoordinate;

public class OrgListParams {

    private ImageSize avatarSize;
    private WlCoordinate location;

    public ImageSize getAvatarSize() {
        return avatarSize;
    }

    public void setAvatarSize(ImageSize avatarSize) {
        this.avatarSize = avatarSize;
    }

    public WlCoordinate getLocation() {
        return location;
    }

    public void setLocation(WlCoordinate location) {
        this.location = location;
    }
}
