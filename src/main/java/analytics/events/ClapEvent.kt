/*
 * Clap analytics events all report under the fixed name clap and are told apart by the event_type
 * parameter. The base init sets that parameter before each subclass adds the clapping user and
 * either a trail id or a photo id.
 */
package analytics.events

import app.analytics.BaseAnalyticsEvent

/**
 * The constructor argument is only a type tag and not the event name, so every subclass is
 * reported under clap.
 */
abstract class ClapEvent(eventType: String) : BaseAnalyticsEvent("clap") {
    init {
        getOrCreateParams().putString("event_type", eventType)
    }

    class ClapTrailSuccessEvent(clappedByUserId: Long, trailId: Long) :
        ClapEvent("clap_trail_success") {
        init {
            getOrCreateParams().putLong("clapped_by_user_id", clappedByUserId)
            getOrCreateParams().putLong("trail_id", trailId)
        }
    }

    class ClapTrailFailureEvent(clappedByUserId: Long, trailId: Long) :
        ClapEvent("clap_trail_failure") {
        init {
            getOrCreateParams().putLong("clapped_by_user_id", clappedByUserId)
            getOrCreateParams().putLong("trail_id", trailId)
        }
    }

    class ClapPhotoSuccessEvent(clappedByUserId: Long, photoId: Long) :
        ClapEvent("clap_photo_success") {
        init {
            getOrCreateParams().putLong("clapped_by_user_id", clappedByUserId)
            getOrCreateParams().putLong("photo_id", photoId)
        }
    }

    class ClapPhotoFailureEvent(clappedByUserId: Long, photoId: Long) :
        ClapEvent("clap_photo_failure") {
        init {
            getOrCreateParams().putLong("clapped_by_user_id", clappedByUserId)
            getOrCreateParams().putLong("photo_id", photoId)
        }
    }
}
