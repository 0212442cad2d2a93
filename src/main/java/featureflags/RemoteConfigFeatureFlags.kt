package featureflags

import app.remoteconfig.f_2
import android.content.Context
import bb.d_2
import bb.g_2
import bb.i_2
import app.callbacks.CallbackDispatcher2
import com.veldanix.wikilocandroid.recording.service.LocationService
import com.veldanix.wikilocandroid.utils.AndroidUtils
import app.feature.AppFeature
import app.feature.FeatureFlag
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.recording.GpsLog
import app.util.AppUtils
import app.tasks.k_2

/**
 * Reads flags from remote config. A flag falls back to the in-app defaults, then to false.
 */
class RemoteConfigFeatureFlags(
    appUtils: AppUtils,
    context: Context,
) : FeatureFlags, Refreshable {
    val remoteConfig: ab.a_2
    private val version: Int

    init {
        w9.d_2.f(context)
        val settingsBuilder = ab.b_2.a_2()
        settingsBuilder.a = 3600L
        val settings = ab.b_2(settingsBuilder)
        remoteConfig = w9.d_2.c().b(f_2::class.java).c()
        g8.k_2.c(remoteConfig.b, k_2(remoteConfig, settings, 1))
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

        // If the defaults cannot be built as JSON, none are applied and construction still
        // completes.
        val pattern = try {
            d_2(
                JSONObject(defaultsMap),
                d_2.f,
                JSONArray(),
                JSONObject(),
            )
        } catch (e: JSONException) {
            g8.k_2.e(null)
            null
        }

        if (pattern != null) {
            remoteConfig.e
                .c(pattern)
                .r(b6.u_2.t)
        }
        version = 1
    }

    /**
     * A match on the first pattern gives true and a match on the second gives false. An active
     * value that matches neither falls through to the default. A key matching in neither source
     * ends as false.
     */
    override fun isEnabled(feature: FeatureFlag): Boolean {
        val key = feature.key
        val handler = remoteConfig.g
        // the active value wins over the default one
        val activeValue = g_2.c(handler.c, key)
        if (activeValue != null) {
            if (g_2.e.matcher(activeValue).matches()) {
                handler.a(key, g_2.b(handler.c))
                return true
            }
            if (g_2.f.matcher(activeValue).matches()) {
                handler.a(key, g_2.b(handler.c))
                return false
            }
        }
        val defaultValue = g_2.c(handler.d, key)
        if (defaultValue != null) {
            if (g_2.e.matcher(defaultValue).matches()) {
                return true
            }
            if (g_2.f.matcher(defaultValue).matches()) {
                return false
            }
        }
        g_2.d(key, "Boolean")
        return false
    }

    /**
     * Logs the current provider type twice, then starts a fetch. Any Exception is passed to
     * AndroidUtils.reportException instead of propagating.
     */
    override fun refresh() {
        try {
            val providerType = LocationService.providerType
            GpsLog.log("ls.lpt.old," + providerType.describe())
            GpsLog.log("ls.rc.old," + providerType.describe())
            remoteConfig.a().b(CallbackDispatcher2(this, 1))
        } catch (e: Exception) {
            AndroidUtils.reportException(e, true)
        }
    }

    /**
     * True only for a value from the active source (2). Keys with only a default, missing keys,
     * and an IllegalArgumentException from value.a() all give false.
     */
    override fun hasOverride(feature: FeatureFlag): Boolean {
        val key = feature.key
        val handler = remoteConfig.g
        // source 2: active value, 1: default value, 0: no value
        val activeValue = g_2.c(handler.c, key)
        val value = if (activeValue != null) {
            handler.a(key, g_2.b(handler.c))
            i_2(activeValue, 2)
        } else {
            val defaultValue = g_2.c(handler.d, key)
            if (defaultValue != null) {
                i_2(defaultValue, 1)
            } else {
                g_2.d(key, "FirebaseRemoteConfigValue")
                i_2("", 0)
            }
        }
        return try {
            value.a()
            value.b == 2
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun getVersion(): Int = version
}
