package analytics

import app.analytics.AnalyticsEventSink
import v2.TrailEditor

/**
 * An empty subclass that passes the sink straight to TrailEditor.
 */
class RouteLogger(logger: AnalyticsEventSink) : TrailEditor(logger)
