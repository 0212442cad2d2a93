package analytics

import app.analytics.AnalyticsEventSink
import v2.TrailEditor

/**
 * Declares no overrides; all behaviour comes from TrailEditor.
 */
class TrackingLogger(logger: AnalyticsEventSink) : TrailEditor(logger)
