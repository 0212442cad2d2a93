/*
 * Deletes the upload status for one picture uuid, if present; the caller must already hold a write
 * transaction.
 */
package app.repository

import io.realm.Realm

class DeletePictureUploadByUuidAction(
    private val store: PictureUploadStatusStore.PictureUploadStatusRealmStore,
    private val uuid: String
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        store.findByPictureUuid(uuid)?.deleteFromRealm()
    }
}
