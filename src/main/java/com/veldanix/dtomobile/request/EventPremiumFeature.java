package com.veldanix.dtomobile.request;

/**
 * The premium feature an attribution event is about; lookups go by code, not ordinal.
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

    private final int code;

    EventPremiumFeature(int code) {
        this.code = code;
    }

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
