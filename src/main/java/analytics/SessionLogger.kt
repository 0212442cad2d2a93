package analytics

import app.analytics.AnalyticsEventSink
import v2.TrailEditor

/**
 * Adds nothing to TrailEditor; only the distinct type sets it apart.
 */
class SessionLogger(logger: AnalyticsEventSink) : TrailEditor(logger)
