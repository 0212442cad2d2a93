package app.recording

import app.feature.AppFeature
import app.logging.TinylogLoggers
import feature.flags.FeatureFlags

object ElevationLog {

    /**
     * Read once, when the object is first used. Later flag changes are not seen.
     */
    private val debugEnabled: Boolean =
        FeatureFlags.isFeatureEnabled(AppFeature.ENABLE_DEBUG_ELEVATION_LOG)

    /**
     * Append a debug line to the ELEVATION log if the feature flag is enabled.
     * No-op otherwise.
     */
    @JvmStatic
    fun log(message: String) {
        if (debugEnabled) {
            TinylogLoggers
                .getLogger("ELEVATION")
                .info(message)
        }
    }
}
