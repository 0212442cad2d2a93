package com.veldanix.dtomobile;

import java.io.Serializable;

/**
 * A bounding box in degrees.
 */
public class Bbox implements Serializable {

    private double east;
    private double south;
    private double north;
    private double west;

    public Bbox() {
    }

    public Bbox(double east, double south, double north, double west) {
        this.east = east;
        this.south = south;
        this.north = north;
        this.west = west;
    }

    public void setCoordinates(double west, double north, double east, double south) {
        this.west = west;
        this.north = north;
        this.east = east;
        this.south = south;
    }

    /**
     * Whether the point lies inside the box, edges included.
     */
    public boolean contains(double latitude, double longitude) {
        return latitude >= south && latitude <= north && longitude >= west && longitude <= east;
    }

    public double getEast() {
        return east;
    }

    public void setEast(double east) {
        this.east = east;
    }

    public double getSouth() {
        return south;
    }

    public void setSouth(double south) {
        this.south = south;
    }

    public double getNorth() {
        return north;
    }

    public void setNorth(double north) {
        this.north = north;
    }

    public double getWest() {
        return west;
    }

    public void setWest(double west) {
        this.west = west;
    }

    @Override
    public String toString() {
        return "Bbox{east=" + east + ", south=" + south + ", north=" + north + ", west=" + west + '}';
    }
}
