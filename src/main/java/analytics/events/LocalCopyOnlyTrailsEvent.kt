/*
 * A single analytics event reports how many trails exist only as local copies, and stores that
 * count in a freshly assigned params bundle.
 */
package analytics.events

import android.os.Bundle
import app.analytics.BaseAnalyticsEvent

abstract class LocalCopyOnlyTrailsEvent : BaseAnalyticsEvent("local_copy_only_trails") {
    class LocalCopyOnlyTrailsCountEvent(
        count: Int,
    ) : LocalCopyOnlyTrailsEvent() {
        init {
            params = Bundle().apply {
                putInt("lco_trails_count", count)
            }
        }
    }
}
