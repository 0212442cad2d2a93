package analytics

import app.analytics.AnalyticsEventSink
import v2.TrailEditor

/**
 * Adds no behaviour; it exists only as a separate TrailEditor type.
 */
class LocationLogger(logger: AnalyticsEventSink) : TrailEditor(logger)
