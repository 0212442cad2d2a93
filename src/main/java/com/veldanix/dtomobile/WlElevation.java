package com.veldanix.dtomobile;

public class WlElevation {

    private double ele;

    public double getEle() {
        return ele;
    }

    public void setEle(double ele) {
        this.ele = ele;
    }
}
