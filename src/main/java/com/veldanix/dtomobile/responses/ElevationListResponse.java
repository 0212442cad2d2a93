package com.veldanix.dtomobile.responses;

import com.veldanix.dtomobile.WlElevation;
import java.util.List;

public class ElevationListResponse {

    private List<WlElevation> elevations;

    public List<WlElevation> getElevations() {
        return elevations;
    }

    public void setElevations(List<WlElevation> elevations) {
        this.elevations = elevations;
    }
}
