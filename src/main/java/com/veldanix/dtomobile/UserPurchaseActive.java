package com.veldanix.dtomobile;

public class UserPurchaseActive {

    private long id;
    private String name;
    private String email;
    private boolean unsub;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isUnsub() {
        return unsub;
    }

    public void setUnsub(boolean unsub) {
        this.unsub = unsub;
    }
}
