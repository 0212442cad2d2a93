package com.veldanix.dtomobile.responses;

public class PreviewGeomResponse {

    private String geom;

    public String getGeom() {
        return geom;
    }

    public void setGeom(String geom) {
        this.geom = geom;
    }
}
