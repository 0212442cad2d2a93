/*
 * Holds one attribution event record: a timestamp, advertising and attribution identifiers,
 * install and tracking flags, an event type with an optional premium feature, and nested Apple Ads
 * and UTM data. Every field is a nullable reference set through its setter, so an unset value
 * stays null and prints as null in toString. clone() copies the record field by field and also
 * clones the nested RawAppleAdsAttribution. The two nested enums map each constant to an int code
 * and back through a linear fromCode lookup.
 */
package com.veldanix.dtomobile.request;

public class MobileAttribution implements Cloneable {

    /**
     * Boxed types let each scalar stay null when it was never set, where a primitive would default
     * to 0 or false.
     */
    private Long timestampMillis;
    private String advertisingId;
    private Boolean limitAdTracking;
    private EventType event;
    private EventPremiumFeature premiumFeature;
    private String productName;
    private Boolean isFacebookAppInstalled;
    private String appleAdsAttributionToken;
    private String facebookAttributionId;
    private RawAppleAdsAttribution iAdAttributionData;
    private MobileAttributionUTM mobileAttributionUTM;

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getAppleAdsAttributionToken() {
        return appleAdsAttributionToken;
    }

    public EventType getEvent() {
        return event;
    }

    /**
     * This getter and isFacebookAppInstalled both return the same field, which only
     * setFacebookAppInstalled writes.
     */
    public Boolean getFacebookAppInstalled() {
        return isFacebookAppInstalled;
    }

    public String getFacebookAttributionId() {
        return facebookAttributionId;
    }

    public Boolean getLimitAdTracking() {
        return limitAdTracking;
    }

    public MobileAttributionUTM getMobileAttributionUTM() {
        return mobileAttributionUTM;
    }

    public EventPremiumFeature getPremiumFeature() {
        return premiumFeature;
    }

    public String getProductName() {
        return productName;
    }

    public Long getTimestampMillis() {
        return timestampMillis;
    }

    public RawAppleAdsAttribution getiAdAttributionData() {
        return iAdAttributionData;
    }

    public Boolean isFacebookAppInstalled() {
        return isFacebookAppInstalled;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setAppleAdsAttributionToken(String appleAdsAttributionToken) {
        this.appleAdsAttributionToken = appleAdsAttributionToken;
    }

    public void setEvent(EventType event) {
        this.event = event;
    }

    public void setFacebookAppInstalled(Boolean facebookAppInstalled) {
        isFacebookAppInstalled = facebookAppInstalled;
    }

    public void setFacebookAttributionId(String facebookAttributionId) {
        this.facebookAttributionId = facebookAttributionId;
    }

    public void setLimitAdTracking(Boolean limitAdTracking) {
        this.limitAdTracking = limitAdTracking;
    }

    public void setMobileAttributionUTM(MobileAttributionUTM mobileAttributionUTM) {
        this.mobileAttributionUTM = mobileAttributionUTM;
    }

    public void setPremiumFeature(EventPremiumFeature premiumFeature) {
        this.premiumFeature = premiumFeature;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTimestampMillis(Long timestampMillis) {
        this.timestampMillis = timestampMillis;
    }

    public void setiAdAttributionData(RawAppleAdsAttribution iAdAttributionData) {
        this.iAdAttributionData = iAdAttributionData;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all eleven fields; nested objects and enums supply their own
        // toString.
        return "MobileAttribution{" +
                "timestampMillis=" + timestampMillis +
                ", advertisingId='" + advertisingId + '\'' +
                ", limitAdTracking=" + limitAdTracking +
                ", event=" + event +
                ", premiumFeature=" + premiumFeature +
                ", productName='" + productName + '\'' +
                ", isFacebookAppInstalled=" + isFacebookAppInstalled +
                ", appleAdsAttributionToken=" + appleAdsAttributionToken +
                ", facebookAttributionId='" + facebookAttributionId + '\'' +
                ", iAdAttributionData=" + iAdAttributionData +
                ", mobileAttributionUTM=" + mobileAttributionUTM +
                '}';
    }

    @Override
    public MobileAttribution clone() throws CloneNotSupportedException {
        // Object.clone copies each field reference, so without the next step the copy would share
        // the original's RawAppleAdsAttribution; mobileAttributionUTM stays shared.
        final MobileAttribution mobileAttribution = (MobileAttribution) super.clone();
        // Skips the nested clone when no Apple Ads data was set, so the copy's field also stays
        // null.
        if (iAdAttributionData != null) {
            mobileAttribution.iAdAttributionData = iAdAttributionData.clone();
        }
        return mobileAttribution;
    }

    /**
     * Codes do not follow declaration order (EXCLUDE_ADS is 0 and UTM is 100), so ordinal()
     * differs from getCode() and only the code should be used for conversion.
     */
    public enum EventType {
        INSTALL(1),
        SIGNUP(2),
        CHECKOUT(3),
        TRIAL(4),
        EXCLUDE_ADS(0),
        SUBSCRIPTION(5),
        UTM(100);

        private int code;

        EventType(int code) {
            this.code = code;
        }

        /**
         * Scans values() for the constant whose code matches; the codes are distinct, so at most
         * one matches. fromCode(3) returns CHECKOUT, while fromCode(6) matches nothing and returns
         * null, which callers must handle.
         */
        public static EventType fromCode(int code) {
            for (EventType e : EventType.values()) {
                if (e.getCode() == code) {
                    return e;
                }
            }
            return null;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Codes run from 0 to 9 in declaration order, so each code equals the constant's ordinal.
     */
    public enum EventPremiumFeature {
        NAVIGATION(0),
        SEARCH_BY_PASSING_AREA(1),
        SEND_TO_GARMIN(2),
        LIVE_TRACKING(3),
        WEATHER(4),
        USER_SEARCH(5),
        ADVANCED_FILTERS(6),
        TRAIL_LISTS(7),
        SEND_TO_APPLE_WATCH(8),
        ONE_PER_CENT(9);

        private int code;

        EventPremiumFeature(int code) {
            this.code = code;
        }

        /**
         * Uses the same linear lookup as EventType.fromCode: fromCode(8) returns
         * SEND_TO_APPLE_WATCH, and any code outside 0 to 9, such as 10, returns null.
         */
        public static EventPremiumFeature fromCode(int code) {
            for (EventPremiumFeature e : EventPremiumFeature.values()) {
                if (e.getCode() == code) {
                    return e;
                }
            }
            return null;
        }

        public int getCode() {
            return code;
        }
    }
}
