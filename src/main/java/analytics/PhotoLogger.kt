package analytics

import app.analytics.AnalyticsEventSink
import v2.TrailEditor

/**
 * Adds no members, so its behaviour is exactly TrailEditor's.
 */
class PhotoLogger(logger: AnalyticsEventSink) : TrailEditor(logger)
