package com.veldanix.dtomobile.request;

public class NotificationToken {

    private String token;

    public NotificationToken() {
    }

    public NotificationToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
