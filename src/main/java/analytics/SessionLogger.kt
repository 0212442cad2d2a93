package analytics

import app.analytics.AnalyticsEventSink
import v2.BaseAnalyticsLogger

/**
 * Adds nothing to BaseAnalyticsLogger; only the distinct type sets it apart.
 */
class SessionLogger(logger: AnalyticsEventSink) : BaseAnalyticsLogger(logger)
