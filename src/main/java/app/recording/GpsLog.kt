/*
 * Writes messages to the GPS tinylog logger only while the debug GPS log feature flag is on.
 */
package app.recording

import app.feature.AppFeature
import app.logging.TinylogLoggers
import feature.flags.FeatureFlags

internal object GpsLog {
    /**
     * The flag is read on the first log call and kept after that.
     */
    private val gpsLogEnabled: Boolean by lazy {
        FeatureFlags.isFeatureEnabled(AppFeature.ENABLE_DEBUG_GPS_LOG)
    }

    @JvmStatic
    fun log(message: String) {
        if (gpsLogEnabled) {
            TinylogLoggers
                .getLogger("GPS")
                .info(message)
        }
    }
}
