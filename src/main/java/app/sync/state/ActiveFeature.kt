package app.sync.state

import app.feature.FeatureFlag

/**
 * A feature flag and whether it was on when the list was built.
 */
class ActiveFeature(@JvmField val feature: FeatureFlag, @JvmField val isActive: Boolean)
