package com.veldanix.dtomobile.utils;

import java.util.Locale;

/**
 * Builds the short links printed in QR codes. They go to the short link host, which resolves them
 * before the app parses the link.
 */
public final class ShortlinkSharedUtils {

    public static final String SHORTLINK_HOST = "https://deeplinks.example";

    private ShortlinkSharedUtils() {
    }

    /**
     * The campaign a short link is counted under.
     */
    public enum HashGoogleAnalyticsCampaign {
        QR_ANDROID,
        QR_USER_ANDROID
    }

    public static String generateTrailShortlinkForPrintableQR(int trailId, Locale locale,
                                                              HashGoogleAnalyticsCampaign campaign, int userId) {
        return SHORTLINK_HOST + "/trail/" + trailId + query(locale, campaign, userId);
    }

    public static String generateUserShortlinkForPrintableQR(int userId, int loggedUserId,
                                                             HashGoogleAnalyticsCampaign campaign, Locale locale) {
        return SHORTLINK_HOST + "/user/" + userId + query(locale, campaign, loggedUserId);
    }

    private static String query(Locale locale, HashGoogleAnalyticsCampaign campaign, int sharerId) {
        return "?hl=" + locale.getLanguage() + "&utm_campaign=" + campaign.name().toLowerCase(Locale.ROOT)
                + "&utm_content=" + sharerId;
    }
}
