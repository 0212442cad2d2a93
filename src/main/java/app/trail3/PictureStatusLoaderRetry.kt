/*
 * On each invocation, asks the UploadRepository for the picture UploadState from the picture
 * statuses and nullable trail status it was built with.
 */
package app.trail3

import app.upload.UploadRepository
import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus

class PictureStatusLoaderRetry(val repository: UploadRepository, val pictures: List<PictureUploadStatus>, val trailStatus: TrailUploadStatus?): () -> UploadState {
    override fun invoke(): UploadState {
        return repository.getPictureState(pictures, trailStatus)
    }
}
