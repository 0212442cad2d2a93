package com.veldanix.dtomobile.responses;

public class CreateResponse {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
