package com.veldanix.dtomobile;

/**
 * A point of a trail search with a radius in metres: where trails start or an area they pass.
 */
public class WlSearchLocation extends WlCoordinate {

    public enum ZoneType {
        START,
        PASS
    }

    private int radius;
    private ZoneType zoneType;

    public WlSearchLocation() {
    }

    public WlSearchLocation(Icoordinate coordinate) {
        super(coordinate.getLatitude(), coordinate.getLongitude());
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public ZoneType getZoneType() {
        return zoneType;
    }

    public void setZoneType(ZoneType zoneType) {
        this.zoneType = zoneType;
    }

    // WlCoordinate's hashCode stands: equal search locations have equal coordinates.
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        WlSearchLocation that = (WlSearchLocation) o;
        return radius == that.radius && zoneType == that.zoneType;
    }
}
