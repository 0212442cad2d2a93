/*
 * Common contract for flag sources: enabled state, override presence, version.
 */
package featureflags

import app.feature.FeatureFlag

interface FeatureFlags {
    fun isEnabled(feature: FeatureFlag): Boolean
    fun getVersion(): Int
    fun hasOverride(feature: FeatureFlag): Boolean
}
