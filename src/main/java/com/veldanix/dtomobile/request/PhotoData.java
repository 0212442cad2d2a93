package com.veldanix.dtomobile.request;

import com.veldanix.dtomobile.WlLocation;

public class PhotoData {

    private String uuid;
    private WlLocation location;
    private long date;

    public PhotoData() {
    }

    public PhotoData(String uuid, WlLocation location, long date) {
        this.uuid = uuid;
        this.location = location;
        this.date = date;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public WlLocation getLocation() {
        return location;
    }

    public void setLocation(WlLocation location) {
        this.location = location;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
