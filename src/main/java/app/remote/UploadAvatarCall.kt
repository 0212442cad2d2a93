/*
 * Uploads an avatar JPEG from a content Uri for the given user. Unlike the Maybe-based calls, it
 * returns a Completable that runs the repository's preAuthorize step first, then the upload, whose
 * response is discarded.
 */
package app.remote

import android.net.Uri
import app.misc.ImageSizes
import com.veldanix.dtomobile.request.AvatarSlot
import io.reactivex.Completable
import okhttp3.MediaType.Companion.toMediaType

class UploadAvatarCall(
    private val userServices: UserRepository2,
    private val userId: Long,
    private val avatarUri: Uri
) : Function0<Completable> {

    override fun invoke(): Completable {
        // The request body and the upload Maybe are built as soon as invoke runs; andThen only
        // delays subscribing to the upload until preAuthorize completes.
        return userServices.preAuthorize(userServices.loggedService)
            .andThen(
                userServices.loggedService.uploadAvatar(
                    userId,
                    userServices.contentUriRequestBodyFactory.createRequestBody(
                        "image/jpeg".toMediaType(),
                        avatarUri
                    ),
                    AvatarSlot(ImageSizes.getSmallAvatarSize())
                ).ignoreElement()
            )
    }

}
