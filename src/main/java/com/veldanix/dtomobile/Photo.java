package com.veldanix.dtomobile;

public class Photo implements AbstractDto {

    private long id;
    private String url;
    private String urlMaster;
    private WlLocation location;
    private long timeStamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlMaster() {
        return urlMaster;
    }

    public void setUrlMaster(String urlMaster) {
        this.urlMaster = urlMaster;
    }

    public WlLocation getLocation() {
        return location;
    }

    public void setLocation(WlLocation location) {
        this.location = location;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
