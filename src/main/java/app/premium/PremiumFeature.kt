/*
 * Lists the premium features, each pairing a title string, a description string and a drawable
 * resource, and maps each one to the EventPremiumFeature value it is reported under. The mapping
 * is a computed property, so it needs no state beyond the constant itself. Callers pick a constant
 * and read its resource IDs for display or roiAttribution for event reporting.
 */
package app.premium

import com.veldanix.dtomobile.request.EventPremiumFeature
import com.veldanix.wikilocandroid.R

/**
 * All three are Android resource IDs taken from R: two string resources and one drawable.
 */
enum class PremiumFeature(
        val titleResource: Int,
        val msgResource: Int,
        val drawableResource: Int,
    ) {
        /**
         * Declaration order fixes each constant's ordinal and the order in which values() returns
         * them.
         */
        NAVIGATION(
            titleResource = R.string.premiumDialog_features_navigationName,
            msgResource = R.string.premiumDialog_features_navigationDescription,
            drawableResource = R.drawable.graphic_follow_track
        ),

        SEARCH_BY_PASSING_AREA(
            titleResource = R.string.premiumDialog_zpasTitle,
            msgResource = R.string.premiumDialog_zpasDescription,
            drawableResource = R.drawable.graphic_pass_zone
        ),

        WEATHER(
            titleResource = R.string.premiumDialog_features_weatherForecastName,
            msgResource = R.string.premiumDialog_features_weatherForecastDescription,
                drawableResource = R.drawable.graphic_meteo),

        LIVE_TRACKING(
            titleResource = R.string.premiumDialog_features_liveTrackingName,
                msgResource = R.string.premiumDialog_features_liveTrackingDescription,
                drawableResource = R.drawable.graphic_livetracking),

        SEND_TO_GPS(
            titleResource = R.string.premiumDialog_features_sendToGpsName,
                msgResource = R.string.premiumDialog_features_sendToGpsDescription,
                drawableResource = R.drawable.graphic_garmin),

        ADVANCED_FILTERS(
            titleResource = R.string.premiumDialog_features_advancedFiltersName,
                msgResource = R.string.premiumDialog_features_advancedFiltersDescription,
                drawableResource = R.drawable.graphic_map_filters),

        THIRD_PARTY_TRAILS_SEARCH(
            titleResource = R.string.premiumDialog_features_trailListFiltersName,
                msgResource = R.string.premiumDialog_features_trailListFiltersDescription,
                drawableResource = R.drawable.graphic_view_tracks_in_map),

        CUSTOM_FAVORITE_LISTS(
            titleResource = R.string.premiumDialog_features_favoriteListsName,
                msgResource = R.string.premiumDialog_features_favoriteListsDescription,
        drawableResource = R.drawable.graphic_add_fav),

        ONE_PERCENT_FOR_THE_PLANET(
            titleResource = R.string.premiumDialog_features_planetContributionName,
            msgResource = R.string.premiumDialog_features_planetContributionDescription,
            drawableResource = R.drawable.planet_contribution
        );

    /**
     * Recomputed on each access; the when has no else branch, so it must list every constant, and
     * adding a constant breaks compilation until it is mapped here.
     */
    val roiAttribution: EventPremiumFeature get() = when(this) {

        NAVIGATION -> EventPremiumFeature.NAVIGATION
        SEARCH_BY_PASSING_AREA -> EventPremiumFeature.SEARCH_BY_PASSING_AREA
        // The send-to-GPS feature is reported under SEND_TO_GARMIN, matching the graphic_garmin
        // drawable it shows.
        SEND_TO_GPS -> EventPremiumFeature.SEND_TO_GARMIN
        LIVE_TRACKING -> EventPremiumFeature.LIVE_TRACKING
        WEATHER -> EventPremiumFeature.WEATHER
        // Several constants map to values with other names: third-party trail search is reported
        // as USER_SEARCH.
        THIRD_PARTY_TRAILS_SEARCH -> EventPremiumFeature.USER_SEARCH
        ADVANCED_FILTERS -> EventPremiumFeature.ADVANCED_FILTERS
        // Custom favorite lists are reported as TRAIL_LISTS, and ONE_PERCENT_FOR_THE_PLANET below
        // as ONE_PER_CENT.
        CUSTOM_FAVORITE_LISTS -> EventPremiumFeature.TRAIL_LISTS
        ONE_PERCENT_FOR_THE_PLANET -> EventPremiumFeature.ONE_PER_CENT
    }
}
