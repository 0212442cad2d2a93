package com.veldanix.dtomobile.request;

public class NotificationDevice {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
