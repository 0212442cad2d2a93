package com.veldanix.dtomobile.request;

public class MapUserHas {

    /** Ids of the offline maps present on the device. */
    public int[] mapIds;

    public MapUserHas() {
    }

    public MapUserHas(int[] mapIds) {
        this.mapIds = mapIds;
    }
}
