package com.veldanix.dtomobile.responses;

public class ConfigResponse {

    private int maxNumPhotoDetailFetch;
    private long trailAttributionExpirationMilliseconds;

    public int getMaxNumPhotoDetailFetch() {
        return maxNumPhotoDetailFetch;
    }

    public void setMaxNumPhotoDetailFetch(int maxNumPhotoDetailFetch) {
        this.maxNumPhotoDetailFetch = maxNumPhotoDetailFetch;
    }

    public long getTrailAttributionExpirationMilliseconds() {
        return trailAttributionExpirationMilliseconds;
    }

    public void setTrailAttributionExpirationMilliseconds(long trailAttributionExpirationMilliseconds) {
        this.trailAttributionExpirationMilliseconds = trailAttributionExpirationMilliseconds;
    }
}
