package com.veldanix.dtomobile.request;

public class SurfaceData {

    private String surfaceVersion;

    public SurfaceData() {
    }

    public SurfaceData(String surfaceVersion) {
        this.surfaceVersion = surfaceVersion;
    }

    public String getSurfaceVersion() {
        return surfaceVersion;
    }

    public void setSurfaceVersion(String surfaceVersion) {
        this.surfaceVersion = surfaceVersion;
    }
}
