package analytics

import app.analytics.AnalyticsEventSink
import v2.BaseAnalyticsLogger

/**
 * Adds no members, so its behaviour is exactly BaseAnalyticsLogger's.
 */
class PhotoLogger(logger: AnalyticsEventSink) : BaseAnalyticsLogger(logger)
