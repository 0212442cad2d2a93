/*
 * Stateless singleton callback that calls exhaustAttempts() on whatever picture upload status it
 * is given.
 */
package app.sync3

import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import kotlin.jvm.internal.Lambda

object ExhaustPictureAttempts : Lambda<Unit>(1), (PictureUploadStatus) -> Unit {
    override operator fun invoke(status: PictureUploadStatus) {
        status.exhaustAttempts()
    }
}
