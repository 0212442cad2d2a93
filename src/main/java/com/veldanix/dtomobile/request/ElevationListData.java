package com.veldanix.dtomobile.request;

import com.veldanix.dtomobile.WlCoordinate;
import java.util.List;

public class ElevationListData {

    private List<WlCoordinate> coords;

    public List<WlCoordinate> getCoords() {
        return coords;
    }

    public void setCoords(List<WlCoordinate> coords) {
        this.coords = coords;
    }
}
