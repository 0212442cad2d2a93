package app.trails

import app.sync2.LoggedUserProvider
import app.util.AppUtils
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb

/**
 * A trail can be edited by its author, and while it has no server id (recorded or imported on
 * this device).
 */
fun TrailDb.isEditable(): Boolean =
    id <= 0 || author != null && author.id == LoggedUserProvider.getLastUserId()

/**
 * Takes the trail out of every saved-trails list of its realm. An unmanaged trail is in no list.
 */
fun TrailDb.removeFromSavedTrails() {
    val realm = realm ?: return
    AppUtils.executeTransactionBlock(realm) {
        realm.where(TrailListDb::class.java)
            .equalTo("typeDescription", TrailListDb.Type.saved.name)
            .findAll()
            .forEach { TrailListUtils.removeTrailFromList(this, it) }
    }
}
