package com.veldanix.dtomobile;

import java.io.Serializable;

public class UserItem implements AbstractDto, Serializable {

    private long id;
    private String name;
    private String avatar;
    private String avatarMaster;
    private boolean org;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarMaster() {
        return avatarMaster;
    }

    public void setAvatarMaster(String avatarMaster) {
        this.avatarMaster = avatarMaster;
    }

    public boolean isOrg() {
        return org;
    }

    public void setOrg(boolean org) {
        this.org = org;
    }
}
