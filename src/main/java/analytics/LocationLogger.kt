package analytics

import app.analytics.AnalyticsEventSink
import v2.BaseAnalyticsLogger

/**
 * Adds no behaviour; it exists only as a separate BaseAnalyticsLogger type.
 */
class LocationLogger(logger: AnalyticsEventSink) : BaseAnalyticsLogger(logger)
