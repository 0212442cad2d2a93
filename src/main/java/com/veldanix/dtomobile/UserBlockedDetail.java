package com.veldanix.dtomobile;

public class UserBlockedDetail {

    private long id;
    private String name;
    private String avatar;
    private boolean org;
    private boolean canUnblock;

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

    public boolean isOrg() {
        return org;
    }

    public void setOrg(boolean org) {
        this.org = org;
    }

    public boolean isCanUnblock() {
        return canUnblock;
    }

    public void setCanUnblock(boolean canUnblock) {
        this.canUnblock = canUnblock;
    }
}
