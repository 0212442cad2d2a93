/*
 * Trail import outcome events share the name trail_import and carry an event_type tag. A success
 * records the trail id and name, and a failure records the source URI as text.
 */
package analytics.events

import android.net.Uri
import app.analytics.BaseAnalyticsEvent

abstract class TrailImportEvent(eventType: String) : BaseAnalyticsEvent("trail_import") {
    init {
        getOrCreateParams().putString("event_type", eventType)
    }

    class TrailImportSuccessEvent(trailId: Long, trailName: String?) : TrailImportEvent(
        "trail_import_success"
    ) {
        init {
            getOrCreateParams().putLong("trail_id", trailId)
            // trailName may be null, in which case putString stores null under the key.
            getOrCreateParams().putString("trail_name", trailName)
        }
    }

    class TrailImportFailureEvent(uri: Uri) : TrailImportEvent("trail_import_failure") {
        init {
            getOrCreateParams().putString("trail_uri", uri.toString())
        }
    }
}
