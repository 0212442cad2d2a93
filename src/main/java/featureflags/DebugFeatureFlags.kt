/*
 * Gives fixed answers for every app feature flag, mostly hard-coded true or false. Two flags
 * depend on the device manufacturer and the Android version. isEnabled throws for any FeatureFlag
 * that is not an AppFeature, the version is 0, and every flag reports an override.
 */
package featureflags

import android.os.Build
import app.feature.AppFeature
import app.feature.FeatureFlag
import java.util.Locale

class DebugFeatureFlags : FeatureFlags {

    /**
     * This when is used as an expression with no else branch, so it must cover every AppFeature
     * value; a new value needs a branch here before this compiles.
     */
    override fun isEnabled(feature: FeatureFlag): Boolean = if (feature is AppFeature)
        when (feature) {
            AppFeature.DISCARD_SPIKES,
            AppFeature.SHOW_BILLING_IN_APP_MESSAGES,
            AppFeature.ALTITUDE_SLOPE_FILTER,
            AppFeature.ENABLE_DEBUG_UPLOAD_LOG,
            AppFeature.UPLOAD_PHOTOS_SERIALLY,
            AppFeature.USERAGENT_TILE_PROVIDER,
            AppFeature.CLAPS,
            AppFeature.NOTIFICATION_NEW_TRAIL_FOLLOWEE,
            AppFeature.COLORIZE_RECORDING_NOTIFICATION,
            AppFeature.NAVIGATION_ALERTS_SOUND_POOL,
            AppFeature.NAVIGATION_ALERTS_SETTINGS,
            AppFeature.NAVIGATION_ALERTS_USE_HANDLER_THREAD,
            AppFeature.TROUBLESHOOT_UPLOAD_PROBLEMS,
            -> true
            AppFeature.STRICT_MODE,
            AppFeature.ENABLE_DEBUG_BILLING_LOG,
            AppFeature.ENABLE_HTTP_HEADERS_DEBUG_LOG,
            AppFeature.SURFACE_TYPE_COLLECTION,
            AppFeature.SURFACE_TYPE_DIAGNOSTIC_TOOLS,
            AppFeature.RAW_LOCATION_DIAGNOSTICS_COLLECTION,
            AppFeature.ENABLE_DEBUG_ELEVATION_LOG,
            AppFeature.ENABLE_DEBUG_NMEA_LOG,
            AppFeature.ENABLE_DEBUG_GPS_LOG,
            AppFeature.HUAWEI_EMUI4_WORKAROUND,
            AppFeature.RECORDING_WAKELOCK,
            AppFeature.SHOW_RECORDING_ON_LOCK_SCREEN,
            AppFeature.MEDIAN_ALTITUDE_SMOOTHING,
            AppFeature.USE_FUSED_LOCATION_SETTINGS,
            AppFeature.DRAFTS,
            AppFeature.ENABLE_MOTION_DETECTOR,
            AppFeature.MAP_ROTATION_V2,
            AppFeature.NOTIFY_POWER_SAVER_MODE,
            AppFeature.DEBUG_BULK_SUBSCRIBE_NEW_TRAIL_NOTIFICATION,
            AppFeature.FIREBASE_IN_APP_BUILD_ALERTS,
            AppFeature.NAVIGATION_ALERTS_VOLUME_SETTING,
            AppFeature.NAVIGATION_ALERTS_SOUND_POOL_LOG,
            AppFeature.DEBUG_REALM_GLOBAL_INSTANCE_COUNT,
            AppFeature.EXPLORE_BY_PHOTOS,
            -> false
            // True only when the lowercased manufacturer name lacks "xiaomi". "Xiaomi" gives
            // false, and a null manufacturer also gives false because null == false is false.
            AppFeature.USE_LOCATION_MANAGER ->
                Build.MANUFACTURER?.lowercase(Locale.ENGLISH)?.contains("xiaomi") == false
            // Needs both a xiaomi manufacturer and API level 26 (O) or higher, so a Xiaomi device
            // on API 25 gets false.
            AppFeature.ENABLE_NAVIGATION_NOTIFICATIONS_DIALOG ->
                Build.MANUFACTURER?.lowercase(Locale.ENGLISH)?.contains("xiaomi") == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        }
    else throw IllegalArgumentException("no other type of Feature is supported!")

    override fun getVersion() = 0

    /**
     * Reports an override for every flag, whatever its type.
     */
    override fun hasOverride(feature: FeatureFlag) = true
}
