/*
 * Picture upload outcome events. Both are singleton objects, so their params are built once and
 * the same instance and bundle serve every use.
 */
package analytics.events

import app.analytics.BaseAnalyticsEvent

abstract class PictureUploadEvent(eventType: String) : BaseAnalyticsEvent("picture_upload") {
    init {
        getOrCreateParams().putString("event_type", eventType)
    }

    object PictureUploadSuccessEvent : PictureUploadEvent(
        "picture_upload_success"
    )

    object PictureUploadFailureEvent : PictureUploadEvent(
        "picture_upload_failure"
    )
}
