package app.remote

import android.net.Uri
import api.ContentUriRequestBody
import api.VeldanixApi
import app.trail.callbacks.LoggedUserHelper
import com.veldanix.dtomobile.WlLocation
import com.veldanix.dtomobile.request.PhotoData
import com.veldanix.wikilocandroid.data.model.PhotoDb
import io.reactivex.Completable
import io.reactivex.Single
import mappers.PhotoMapper
import okhttp3.MediaType.Companion.toMediaType

/**
 * Uploads and deletes a trail's or waypoint's photos through the logged API.
 */
class PhotoRepository(
    loggedUserHelper: LoggedUserHelper,
    val loggedService: VeldanixApi,
    val photoMapper: PhotoMapper,
    val contentUriRequestBodyFactory: ContentUriRequestBody.Factory
) : LoggedRequestHelper(loggedUserHelper) {

    fun uploadPhoto(parentSpaId: Long, photo: PhotoDb, contentUri: Uri): Single<PhotoDb> {
        val data = PhotoData(photo.uuid, photo.location?.let { db ->
            WlLocation().apply {
                altitude = if (db.altitude.isNaN()) 0.0 else db.altitude
                latitude = db.latitude
                longitude = db.longitude
                timeStamp = db.timeStamp
            }
        }, System.currentTimeMillis())
        return preAuthorize(loggedService).andThen(
            loggedService.uploadPhoto(
                parentSpaId,
                contentUriRequestBodyFactory.createRequestBody("image/jpeg".toMediaType(), contentUri),
                data
            ).map { photoMapper.toPhotoDb(it) }.toSingle()
        )
    }

    fun deletePhoto(parentSpaId: Long, photoId: Long): Completable =
        loggedService.deletePhoto(parentSpaId, photoId).ignoreElement()
}
