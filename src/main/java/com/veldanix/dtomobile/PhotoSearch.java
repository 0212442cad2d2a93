/*
 * Mutable data holder for an id, a trail id, a URL string and a WlCoordinate location, each read
 * and written through its own getter and setter.
 */
package com.veldanix.dtomobile;

public class PhotoSearch implements AbstractDto {

    private long id;
    private long trailId;
    private String url;
    private WlCoordinate location;

    /**
     * Leaves id and trailId at 0, and url and location null, until the setters run.
     */
    public PhotoSearch() {
    }

    public long getId() {
        return id;
    }

    public WlCoordinate getLocation() {
        return location;
    }

    /**
     * Returns the trailId field, which only setTrailIdId writes.
     */
    public long getTrailIdId() {
        return trailId;
    }

    public String getUrl() {
        return url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocation(WlCoordinate location) {
        this.location = location;
    }

    public void setTrailIdId(long trailId) {
        this.trailId = trailId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
