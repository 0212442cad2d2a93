/*
 * Keeps feature flag overrides as booleans in the feature-flags SharedPreferences file, keyed by
 * each flag's key. A flag with no entry falls back to its default value. setOverride writes an
 * entry, or removes it when given null. For restart-sensitive flags, it also sets a shared
 * requiresRestart marker when the override changes.
 */
package featureflags

import android.content.SharedPreferences
import app.feature.FeatureFlag
import app.preferences.PreferencesProvider

class PreferenceFeatureFlags(
    sharedPreferencesFactory: PreferencesProvider,
) : FeatureFlags {
    val preferences: SharedPreferences = sharedPreferencesFactory.getSharedPreferences(PreferencesProvider.PreferenceFile.FEATURE_FLAGS)
    private val version = 2

    fun setOverride(feature: FeatureFlag, featureEnabled: Boolean?): Boolean {
        val hadOverride = hasOverride(feature)
        val currentValue = if (hadOverride) isEnabled(feature) else null
        // Compares against the previous override, not the default. With no prior entry,
        // currentValue is null, so any value marks a restart, but clearing an absent override does
        // not.
        if (featureEnabled != currentValue && feature.requiresRestart) {
            preferences
                .edit()
                .putBoolean("requiresRestart", true)
                .apply()
        }
        return if (featureEnabled != null) {
            preferences.edit().putBoolean(feature.key, featureEnabled).commit()
        } else {
            preferences.edit().remove(feature.key).commit()
        }
    }

    override fun isEnabled(feature: FeatureFlag): Boolean {
        return preferences.getBoolean(feature.key, feature.defaultValue)
    }

    override fun getVersion() = version

    override fun hasOverride(feature: FeatureFlag): Boolean {
        return preferences.contains(feature.key)
    }

}
