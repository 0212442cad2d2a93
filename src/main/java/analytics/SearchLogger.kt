package analytics

import app.analytics.AnalyticsEventSink
import v2.TrailEditor

/**
 * Only forwards its logger to TrailEditor and adds nothing else.
 */
class SearchLogger(logger: AnalyticsEventSink) : TrailEditor(logger)
