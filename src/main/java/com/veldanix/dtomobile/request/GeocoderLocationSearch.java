package com.veldanix.dtomobile.request;

public class GeocoderLocationSearch {

    private String place;
    private String localeTwoChars;

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getLocaleTwoChars() {
        return localeTwoChars;
    }

    public void setLocaleTwoChars(String localeTwoChars) {
        this.localeTwoChars = localeTwoChars;
    }
}
