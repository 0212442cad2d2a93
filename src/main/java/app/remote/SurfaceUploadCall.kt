/*
 * Uploads a trail's surface file as a binary multipart part, together with a version tag, after
 * pre-authorizing.
 */
package app.remote

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import com.veldanix.dtomobile.request.SurfaceData
import java.io.File

internal class SurfaceUploadCall(
    private val service: UserRequestHelper,
    private val trailId: Long, private val file: File
) : () -> Any? {
    /**
     * This version is sent as SurfaceData with every upload.
     */
    private val surfaceVersion: String = "0.0.1"

    /**
     * The upload is subscribed only after preAuthorize completes. The part uses the default form
     * name "file".
     */
    override fun invoke() =
        service.preAuthorize(service.loggedService)
            .andThen(service.loggedService.uploadSurface(
                    trailId, service
                    .buildFilePart(file, "application/octet-stream".toMediaTypeOrNull()), SurfaceData(surfaceVersion)
                )
            )

}
