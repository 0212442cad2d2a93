package com.veldanix.dtomobile;

/**
 * A place found by the geocoder. The public fields are read directly by the app.
 */
public class GeocoderItem {

    public String name;
    public String toponymName;
    public String countryName;
    public String countryCode;
    public String adminName1;
    public String fcl;
    public String fcode;
    public double lat;
    public double lng;
    public Bbox bbox;

    public String getName() {
        return name;
    }

    public String getToponymName() {
        return toponymName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public Bbox getBbox() {
        return bbox;
    }

    @Override
    public String toString() {
        return name;
    }
}
