/*
 * Wraps a NamedEvent as an AnalyticsEvent, reusing its name and supplying no params.
 */
package analytics

import android.os.Bundle
import app.analytics.AnalyticsEvent
import app.misc.AnalyticsLogger

class AnalyticsEventAdapter(
    val event: AnalyticsLogger.NamedEvent
) : AnalyticsEvent {
    override fun name(): String = event.name
    override val params: Bundle? = null
}
