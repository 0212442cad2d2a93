package featureflags

import android.content.Context
import app.callbacks.CallbackDispatcher2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.veldanix.wikilocandroid.recording.service.LocationService
import com.veldanix.wikilocandroid.utils.AndroidUtils
import app.feature.AppFeature
import app.feature.FeatureFlag
import app.recording.GpsLog
import app.util.AppUtils

/**
 * Reads flags from remote config. A flag falls back to the in-app defaults, then to false.
 */
class RemoteConfigFeatureFlags(
    appUtils: AppUtils?,
    context: Context,
) : FeatureFlags, Refreshable {
    val remoteConfig: FirebaseRemoteConfig
    private val version: Int

    init {
        FirebaseApp.initializeApp(context)
        val settings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build()
        remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettingsAsync(settings)
        // Only these two flags get in-app defaults. Values become strings, so false is stored as
        // "false" and byte arrays are decoded as text.
        val defaultsMap = mapOf<String, Any>(
            AppFeature.RAW_LOCATION_DIAGNOSTICS_COLLECTION.key to false,
            AppFeature.DISCARD_SPIKES.key to false,
        ).mapValuesTo(HashMap<String, String>()) {
            if (it.value is ByteArray) {
                String(it.value as ByteArray)
            } else {
                it.value.toString()
            }
        }

        remoteConfig.setDefaultsAsync(HashMap<String, Any>(defaultsMap))
        version = 1
    }

    /**
     * A true-like value gives true and a false-like one gives false. An active value that is
     * neither falls through to the default. A key set in neither source ends as false.
     */
    override fun isEnabled(feature: FeatureFlag): Boolean {
        return remoteConfig.getBoolean(feature.key)
    }

    /**
     * Logs the current provider type twice, then starts a fetch. Any Exception is passed to
     * AndroidUtils.reportException instead of propagating.
     */
    override fun refresh() {
        try {
            val providerType = LocationService.providerType
            GpsLog.log("ls.lpt.old," + providerType.value)
            GpsLog.log("ls.rc.old," + providerType.value)
            @Suppress("UNCHECKED_CAST")
            remoteConfig.fetchAndActivate().addOnCompleteListener(CallbackDispatcher2(this, 1) as OnCompleteListener<Boolean>)
        } catch (e: Exception) {
            AndroidUtils.reportException(e, true)
        }
    }

    /**
     * True only for a value from the remote (active) source. Keys with only a default, missing
     * keys, and a value that is not a boolean all give false.
     */
    override fun hasOverride(feature: FeatureFlag): Boolean {
        val value = remoteConfig.getValue(feature.key)
        return try {
            value.asBoolean()
            value.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun getVersion(): Int = version
}
