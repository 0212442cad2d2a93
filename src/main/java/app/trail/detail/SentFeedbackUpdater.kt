/*
 * Stamps a trail upload status's sent-feedback time with the current time in epoch milliseconds.
 */
package app.trail.detail

import com.veldanix.wikilocandroid.data.model.TrailUploadStatus

object SentFeedbackUpdater : (TrailUploadStatus) -> Unit {
    override fun invoke(status: TrailUploadStatus) {
        status.sentFeedbackAt = System.currentTimeMillis()
    }
}
