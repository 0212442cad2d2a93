package com.veldanix.dtomobile.utils;

public final class PaymentCodes {

    private PaymentCodes() {
    }

    /**
     * The store a purchase was made in.
     */
    public enum Platform {
        AND,
        IOS
    }
}
