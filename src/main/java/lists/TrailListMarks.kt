package lists

import app.trails.TrailListUtils
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb

/**
 * Takes the trail out of every list of the given type in its realm, e.g. out of the lists of
 * trails not marked to upload once it is uploaded. An unmanaged trail is in no list.
 */
fun markAll(trail: TrailDb, type: TrailListDb.Type) {
    val realm = trail.realm ?: return
    val lists = realm.where(TrailListDb::class.java)
        .equalTo("typeDescription", type.name)
        .findAll()
    if (lists.isEmpty()) return
    val inTransaction = realm.isInTransaction
    if (!inTransaction) realm.beginTransaction()
    for (list in lists) {
        TrailListUtils.removeTrailFromList(trail, list)
    }
    if (!inTransaction) realm.commitTransaction()
}
