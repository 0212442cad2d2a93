/*
 * Picks the in-progress state for a trail: UpdatingState when it is already uploaded, otherwise
 * UploadingState.
 */
package app.trail3

import com.veldanix.wikilocandroid.data.model.TrailDb

class TrailUploadStateSupplier(val trailDb: TrailDb): () -> UploadState {

    override fun invoke(): UploadState {
        if (trailDb.isUploaded) {
            return UploadState.UpdatingState
        } else {
            return UploadState.UploadingState
        }
    }
}
