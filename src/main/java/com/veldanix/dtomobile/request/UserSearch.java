package com.veldanix.dtomobile.request;

public class UserSearch extends UserListSimpleSearch {

    private String text;
    private boolean onlyOrgs;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isOnlyOrgs() {
        return onlyOrgs;
    }

    public void setOnlyOrgs(boolean onlyOrgs) {
        this.onlyOrgs = onlyOrgs;
    }
}
