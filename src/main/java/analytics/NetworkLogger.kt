package analytics

import app.analytics.AnalyticsEventSink
import v2.BaseAnalyticsLogger

/**
 * Identical to BaseAnalyticsLogger apart from its own type name.
 */
class NetworkLogger(logger: AnalyticsEventSink) : BaseAnalyticsLogger(logger)
