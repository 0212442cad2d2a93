package com.veldanix.dtomobile.request;

public class UserEditInfoData {

    private String name;
    private String description;

    public UserEditInfoData() {
    }

    public UserEditInfoData(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
