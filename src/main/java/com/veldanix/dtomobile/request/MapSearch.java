package com.veldanix.dtomobile.request;

import com.veldanix.dtomobile.Bbox;
import com.veldanix.dtomobile.WlCoordinate;

public class MapSearch {

    private WlCoordinate location;
    private Bbox bbox;
    private String countryCode;

    public WlCoordinate getLocation() {
        return location;
    }

    public void setLocation(WlCoordinate location) {
        this.location = location;
    }

    public Bbox getBbox() {
        return bbox;
    }

    public void setBbox(Bbox bbox) {
        this.bbox = bbox;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
