package analytics

import app.analytics.AnalyticsEventSink
import v2.BaseAnalyticsLogger

/**
 * Declares no overrides; all behaviour comes from BaseAnalyticsLogger.
 */
class TrackingLogger(logger: AnalyticsEventSink) : BaseAnalyticsLogger(logger)
