package com.veldanix.dtomobile.request;

public class ValidateAndroid {

    private String receipt;

    public ValidateAndroid() {
    }

    public ValidateAndroid(String receipt) {
        this.receipt = receipt;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }
}
