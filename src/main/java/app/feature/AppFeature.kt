/*
 * Declares the app's on/off feature flags as enum entries, each carrying the FeatureFlag data: a
 * key string, a display title, an explanation text, a default state and whether a change needs a
 * restart. The constructor defaults are off and restart-required, so an entry states only where it
 * departs from them. Nothing here reads or stores a flag's current state; the entries are constant
 * descriptors, listed by values() and entries in declaration order.
 */
package app.feature

/**
 * add enum entries here to create and manage on/off flags for the specified features
 */
enum class AppFeature(
    override val key: String,
    override val title: String,
    override val explanation: String,
    override val defaultValue: Boolean = false,
    override val requiresRestart: Boolean = true
) : FeatureFlag {
    /**
     * Takes both constructor defaults, so the flag starts off and is marked as needing a restart;
     * every entry below that omits them behaves the same way.
     */
    STRICT_MODE(
        key = "strict_mode",
        title = "Strict Mode",
        explanation = "Enables StrictMode to log all non-sdk API usages."
    ),
    ENABLE_DEBUG_BILLING_LOG(
        key = "enable_debug_billing_log",
        title = "Enable Billing debug log",
        explanation = "Enabled on production, regardless of this flag's state"
    ),
    /**
     * The explanation is an empty string, so the title is the only text describing this flag; the
     * same holds for the other entries declared with an empty explanation.
     */
    ENABLE_HTTP_HEADERS_DEBUG_LOG(key = "enable_http_headers_debug_log", title = "Enable HTTP headers debug log", explanation = ""),
    /**
     * The only entry that overrides requiresRestart, setting it to false; every other flag keeps
     * the default of true, so this is the single flag marked as taking effect without a restart.
     */
    USE_LOCATION_MANAGER(
        key = "use_location_manager",
        title = "GPS-only mode",
        explanation = "Uses the native GPS manager, instead of the FusedLocationProvider.",
        requiresRestart = false
    ),
    SURFACE_TYPE_COLLECTION(
        key = "surface_type_collection",
        title = "Surface classifier: data collection",
        explanation = "Collects & uploads surface type/terrain data for cycling activities."
    ),
    SURFACE_TYPE_DIAGNOSTIC_TOOLS(
        key = "surface_type_diagnostic_tools",
        title = "Surface classifier: diagnostic tools",
        explanation = "Shows/hides some diagnostic tools for the surface classifier in the advanced settings screen."
    ),
    /**
     * The key string does not follow the entry name, so anything matching flags by key has to use
     * this exact text; renaming the enum entry leaves the key unchanged.
     */
    RAW_LOCATION_DIAGNOSTICS_COLLECTION(
        key = "collect_raw_loc_diag",
        title = "Location diagnostics collection",
        explanation = "Collects & uploads raw location diagnostics for each recorded trail."
    ),
    /**
     * Default off, so by its own explanation bad locations are only logged until the flag is
     * enabled.
     */
    DISCARD_SPIKES(
        key = "discard_spikes",
        title = "Spike filtering <simulate/discard>",
        explanation = "When enabled, bad locations identified by spike filters are logged *and* discarded. When disabled, bad locations are only logged."
    ),
    /**
     * Three debug log flags with empty explanations and the off, restart-required defaults.
     */
    ENABLE_DEBUG_ELEVATION_LOG(key = "enable_debug_elevation_log", title = "Enable debug elevation log", explanation = ""),
    ENABLE_DEBUG_NMEA_LOG(key = "enable_debug_nmea_log", title = "Enable debug NMEA log", explanation = ""),
    ENABLE_DEBUG_GPS_LOG(key = "enable_debug_gps_log", title = "Enable debug GPS log", explanation = ""),
    /**
     * The explanation field holds a web address rather than descriptive text.
     */
    HUAWEI_EMUI4_WORKAROUND(
        key = "huawei_emui4_workaround",
        title = "Workaround to disable Huawei EMUI4 app killing mechanism",
        explanation = "https://dontkillmyapp.com/huawei#developer-solution-section"
    ),
    SHOW_BILLING_IN_APP_MESSAGES(
        key = "show_billing_in_app_messages",
        title = "Show experimental in-app messages for Google Play subscriptions",
        explanation = "In-app messages direct users to recover their subscriptions if the subscriptions are on hold or in grace period",
    ),
    ALTITUDE_SLOPE_FILTER(
        key = "altitude_slope_filter",
        title = "Enable invalid altitude slope filter",
        explanation = "Discards altitude slopes that are highly improbable in a normal recording"
    ),
    ENABLE_DEBUG_UPLOAD_LOG(key = "enable_debug_upload_log", title = "Enable debug upload log", explanation = ""),
    /**
     * The only entry with defaultValue true, so it starts enabled while every other flag here
     * starts off; it still keeps requiresRestart true.
     */
    UPLOAD_PHOTOS_SERIALLY(
        key = "upload_photos_serially",
        title = "Upload photos serially",
        explanation = "Uploads the photos of a trail one after the other, in a single worker",
        defaultValue = true
    ),
    RECORDING_WAKELOCK(
        key = "recording_wakelock",
        title = "Enable recording wakelock",
        explanation = "Hold a wakelock during the recording"
    ),
    ENABLE_NAVIGATION_NOTIFICATIONS_DIALOG(
        key = "enable_navigation_notifications_dialog",
        title = "Navigation notifications dialog prompt",
        explanation = "Requests the user to enable navigation notifications on the system settings, when navigating a trail"
    ),
    SHOW_RECORDING_ON_LOCK_SCREEN(
        key = "show_recording_on_lock_screen",
        title = "Show recording screen when the device is locked",
        explanation = "Shows the recording screen bypassing the keyguard, if the user is recording a trail."
    ),
    /**
     * Key and entry name differ, so the key text cannot be derived from the name.
     */
    USERAGENT_TILE_PROVIDER(
        key = "enable_custom_user_agent_tile_providers",
        title = "Custom UserAgent tile providers",
        explanation = "Enables tile providers that send a custom user agent in each request."
    ),
    MEDIAN_ALTITUDE_SMOOTHING(
        key = "median_altitude_smoothing",
        title = "Median altitude",
        explanation = "Smooth altitude by using the median of the altitudes within the last N meters"
    ),
    /**
     * Passes defaultValue false explicitly, the same as the constructor default, so the result is
     * identical to omitting it.
     */
    USE_FUSED_LOCATION_SETTINGS(
        key = "use_fused_location_settings",
        title = "Fused Location settings dialog",
        explanation = "Enable device's location through the dialog Google's FLP provides",
        defaultValue = false
    ),
    /**
     * Another key that differs from the entry name; the same holds for
     * FIREBASE_IN_APP_BUILD_ALERTS below.
     */
    CLAPS(
        key = "trail_and_picture_claps",
        title = "Trail and picture claps",
        explanation = "Enables claps and clapper lists for both trails and pictures",
    ),
    DRAFTS(
        key = "drafts",
        title = "Trail drafts",
        explanation = "Enable the new 'Save as draft' feature for trails",
    ),
    NOTIFICATION_NEW_TRAIL_FOLLOWEE(
        key = "notification_new_trail_followee",
        title = "New trail notifications from following users",
        explanation = "Enables new trail notifications from some accounts the user chooses",
    ),
    ENABLE_MOTION_DETECTOR(
        key = "enable_motion_detector",
        title = "New motion detector",
        explanation = "Enables the new motion detector and the live data in the recording screen"
    ),
    MAP_ROTATION_V2(key = "map_rotation_v2", title = "New map rotation", explanation = "Use the new map rotation for the Google map"),
    NOTIFY_POWER_SAVER_MODE(
        key = "notify_power_saver_mode",
        title = "Notification for power saver mode",
        explanation = "Notifies the user when power saver mode is active"
    ),
    DEBUG_BULK_SUBSCRIBE_NEW_TRAIL_NOTIFICATION(
        key = "debug_bulk_subscribe_new_trail_notification",
        title = "Show new trail notification onboarding modal",
        explanation = "Always display the new trail from followee notification onboarding modal, for testing purposes",
    ),
    COLORIZE_RECORDING_NOTIFICATION(
        key = "colorize_recording_notification",
        title = "Colorize the recording notification",
        explanation = "Tints the background of the recording notification in some cases, to grab the user's attention",
    ),
    FIREBASE_IN_APP_BUILD_ALERTS(
        key = "firebase_distribution_in_app_build_alerts",
        title = "Show alerts when new test versions are available",
        explanation = "Requests Firebase Distribution to check for new test versions and automatically download and install them",
    ),
    /**
     * The four NAVIGATION_ALERTS entries are separate booleans; although the settings and volume
     * explanations depend on the sound pool being used, nothing in this enum links their values,
     * so each can be on while this one is off.
     */
    NAVIGATION_ALERTS_SOUND_POOL(
        key = "navigation_alerts_sound_pool",
        title = "Uses SoundPool instead of notification sounds to provide acoustic navigation alerts",
        explanation = "Enables an alternative mechanism to play navigation alert sounds to the user, which does not rely on notification channels (which can be overridden by the system)"
    ),
    NAVIGATION_ALERTS_SETTINGS(
        key = "navigation_alerts_settings",
        title = "Show in-app Navigation Alerts settings",
        explanation = "Adds a new settings screen to toggle on/off navigation alerts, if the SoundPool is used to play the navigation alerts' sounds"
    ),
    NAVIGATION_ALERTS_VOLUME_SETTING(
        key = "navigation_alerts_volume_setting",
        title = "Show in-app volume slide for Navigation Alerts",
        explanation = "Adds a volume slider to the Sounds (navigation alerts) settings screen. This volume is relative to the max. volume currently set in the device."
    ),
    NAVIGATION_ALERTS_USE_HANDLER_THREAD(
        key = "navigation_alerts_use_handler_thread",
        title = "Offload navigation alerts' SoundPool to a separate HandlerThread",
        explanation = "Use a separate HandlerThread, instead of the main thread, to offload all navigation alerts sound management."
    ),
    /**
     * Empty explanation, like the other debug-only log entries; both defaults apply.
     */
    NAVIGATION_ALERTS_SOUND_POOL_LOG(
        key = "navigation_alerts_sound_pool_log",
        title = "Enable navigation alerts' SoundPool log",
        explanation = ""
    ),
    DEBUG_REALM_GLOBAL_INSTANCE_COUNT(
        key = "debug_realm_global_instance_count",
        title = "Debug the global instance count of opened Realms",
        explanation = ""
    ),
    /**
     * Empty explanation with both defaults; the title alone names the screen it turns on.
     */
    TROUBLESHOOT_UPLOAD_PROBLEMS(key = "troubleshoot_upload_problems", title = "Enable upload troubleshooting screen", explanation = ""),
    /**
     * Last entry, so it comes last in the enum's declaration order; it keeps the off and
     * restart-required defaults.
     */
    EXPLORE_BY_PHOTOS(
        key = "explore_by_photos",
        title = "Explore by photos",
        explanation = "Allow switching to explore (search) trails by their photos, instead of their metadata."
    )
}
