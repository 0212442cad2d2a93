package analytics

import app.analytics.AnalyticsEventSink
import v2.TrailEditor

/**
 * Inherits everything from TrailEditor and declares no members of its own.
 */
class DatabaseLogger(logger: AnalyticsEventSink) : TrailEditor(logger)
