/*
 * Resolves feature flags by consulting a list of flag sources registered in initialize.
 * isFeatureEnabled asks only the sources that override the flag and follows the one with the
 * highest version, falling back to the flag's default value. Before initialize runs the list is
 * empty, so every flag reads its default.
 */
package feature.flags

import android.content.Context
import app.feature.FeatureFlag
import app.preferences.PreferencesProvider
import app.util.AppUtils
import featureflags.DebugFeatureFlags
import featureflags.PreferenceFeatureFlags
import featureflags.RemoteConfigFeatureFlags
import featureflags.Refreshable
import koin.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.CopyOnWriteArrayList

object FeatureFlags : KoinComponent {
    private val featureListeners = CopyOnWriteArrayList<featureflags.FeatureFlags>()
    private var configProvider: AppUtils? = null

    @JvmStatic
    fun isFeatureEnabled(feature: FeatureFlag): Boolean {
        // maxByOrNull returns the first of several equal maxima, so when versions tie the earliest
        // registered source decides, in the order debug, then remote config, then preferences.
        fun Iterable<featureflags.FeatureFlags>.mostRecent(): featureflags.FeatureFlags? {
            return maxByOrNull { it.getVersion() }
        }

        return featureListeners
            .filter { it.hasOverride(feature) }
            .mostRecent()
            ?.isEnabled(feature)
            ?: feature.defaultValue
    }

    @JvmStatic
    fun flushListeners() {
        // Sources that are not Refreshable cast to null and are skipped.
        for (e in featureListeners.map { it as? Refreshable } ) {
            e?.refresh()
        }
    }

    fun initialize(context: Context, configProvider: AppUtils?) {
        this.configProvider = configProvider
        val prefs = inject<PreferencesProvider>()
        featureListeners.add(DebugFeatureFlags())
        featureListeners.add(RemoteConfigFeatureFlags(configProvider, context))
        val preferenceFeatureFlags = PreferenceFeatureFlags(prefs.value)
        // a fresh start no longer needs the pending restart marker
        preferenceFeatureFlags.preferences.edit().remove("requiresRestart").apply()
        featureListeners.add(preferenceFeatureFlags)
    }
}
