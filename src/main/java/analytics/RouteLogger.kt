package analytics

import app.analytics.AnalyticsEventSink
import v2.BaseAnalyticsLogger

/**
 * An empty subclass that passes the sink straight to BaseAnalyticsLogger.
 */
class RouteLogger(logger: AnalyticsEventSink) : BaseAnalyticsLogger(logger)
