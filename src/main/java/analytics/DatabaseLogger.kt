package analytics

import app.analytics.AnalyticsEventSink
import v2.BaseAnalyticsLogger

/**
 * Inherits everything from BaseAnalyticsLogger and declares no members of its own.
 */
class DatabaseLogger(logger: AnalyticsEventSink) : BaseAnalyticsLogger(logger)
