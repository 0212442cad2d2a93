package com.veldanix.dtomobile.request;

public class RawAppleAdsAttribution implements Cloneable {

    @Override
    public RawAppleAdsAttribution clone() throws CloneNotSupportedException {
        return (RawAppleAdsAttribution) super.clone();
    }
}
