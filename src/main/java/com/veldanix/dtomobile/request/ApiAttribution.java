package com.veldanix.dtomobile.request;

public class ApiAttribution {

    private Long timestampMillis;
    private String advertisingId;
    private Boolean limitAdTracking;
    private EventType event;
    private EventPremiumFeature premiumFeature;
    private String productName;
    private Boolean facebookAppInstalled;
    private String facebookAttributionId;
    private MobileAttributionUTM mobileAttributionUTM;

    public Long getTimestampMillis() {
        return timestampMillis;
    }

    public void setTimestampMillis(Long timestampMillis) {
        this.timestampMillis = timestampMillis;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public Boolean getLimitAdTracking() {
        return limitAdTracking;
    }

    public void setLimitAdTracking(Boolean limitAdTracking) {
        this.limitAdTracking = limitAdTracking;
    }

    public EventType getEvent() {
        return event;
    }

    public void setEvent(EventType event) {
        this.event = event;
    }

    public EventPremiumFeature getPremiumFeature() {
        return premiumFeature;
    }

    public void setPremiumFeature(EventPremiumFeature premiumFeature) {
        this.premiumFeature = premiumFeature;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Boolean getFacebookAppInstalled() {
        return facebookAppInstalled;
    }

    public void setFacebookAppInstalled(Boolean facebookAppInstalled) {
        this.facebookAppInstalled = facebookAppInstalled;
    }

    public String getFacebookAttributionId() {
        return facebookAttributionId;
    }

    public void setFacebookAttributionId(String facebookAttributionId) {
        this.facebookAttributionId = facebookAttributionId;
    }

    public MobileAttributionUTM getMobileAttributionUTM() {
        return mobileAttributionUTM;
    }

    public void setMobileAttributionUTM(MobileAttributionUTM mobileAttributionUTM) {
        this.mobileAttributionUTM = mobileAttributionUTM;
    }

    public enum EventType {
        INSTALL(1),
        SIGNUP(2),
        CHECKOUT(3),
        TRIAL(4),
        EXCLUDE_ADS(0),
        SUBSCRIPTION(5),
        UTM(100);

        private final int code;

        EventType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
