package com.veldanix.dtomobile.request;

import com.veldanix.dtomobile.ImageSize;

public class UserCreate {

    private String name;
    private String password;
    private String email;
    private ImageSize avatarSize;
    private String advertisingId;

    public UserCreate() {
    }

    public UserCreate(String name, String password, String email, ImageSize avatarSize) {
        this.name = name;
        this.password = password;
        this.email = email;
        this.avatarSize = avatarSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ImageSize getAvatarSize() {
        return avatarSize;
    }

    public void setAvatarSize(ImageSize avatarSize) {
        this.avatarSize = avatarSize;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }
}
