package com.veldanix.dtomobile.responses;

import java.util.List;

public class CreateTrailResponse {

    private long id;
    private String prettyUrl;
    public List<CreateResponse> waypointsIds;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPrettyUrl() {
        return prettyUrl;
    }

    public void setPrettyUrl(String prettyUrl) {
        this.prettyUrl = prettyUrl;
    }
}
