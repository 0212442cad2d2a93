package app.repository

import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import io.realm.Realm

/**
 * Must run inside a write transaction. Deletes the given picture upload status.
 */
class DeletePictureUploadStatusAction(
    private val status: PictureUploadStatus
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        status.deleteFromRealm()
    }
}
