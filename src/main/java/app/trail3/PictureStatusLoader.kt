/*
 * Function object that returns the repository's UploadState for the pictures, given the picture
 * statuses and optional trail status fixed at construction.
 */
package app.trail3

import app.upload.UploadRepository
import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus

class PictureStatusLoader(val repository: UploadRepository, val pictures: List<PictureUploadStatus>, val trailStatus: TrailUploadStatus?): () -> UploadState {
    override fun invoke(): UploadState {
        return repository.getPictureState(pictures, trailStatus)
    }
}
