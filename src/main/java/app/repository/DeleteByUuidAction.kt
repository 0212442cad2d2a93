/*
 * Removes the upload status whose waypoint UUID matches, via the repository lookup; no match means
 * nothing happens.
 */
package app.repository

import io.realm.Realm

class DeleteByUuidAction(
    private val repository: WaypointUploadStatusRepository.RealmWaypointUploadStatusRepository,
    private val uuid: String
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        repository.findByUuid(uuid)?.deleteFromRealm()
    }
}
