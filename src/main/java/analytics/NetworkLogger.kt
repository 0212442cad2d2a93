package analytics

import app.analytics.AnalyticsEventSink
import v2.TrailEditor

/**
 * Identical to TrailEditor apart from its own type name.
 */
class NetworkLogger(logger: AnalyticsEventSink) : TrailEditor(logger)
