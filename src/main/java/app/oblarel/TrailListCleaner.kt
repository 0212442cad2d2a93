/*
 * Deletes or empties one trail list inside a write transaction, then deletes each trail it held
 * that no other list references and that is not being navigated. OrphanCleaner shares this
 * instance and uses its trailDumpFactory for its own log lines.
 */
package app.oblarel

import app.logging.CleanupLogger
import app.navigate.NavigateTrailRepository
import app.sync2.LoggedUserProvider
import app.util.AppUtils
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.utils.logging.dumps.TrailDump
import io.realm.Realm

class TrailListCleaner {
    val trailDumpFactory = TrailDump.Factory()

    fun cleanTrailList(realm: Realm, trailList: TrailListDb) {
        // Lists that are already deleted or were never stored are skipped, so the same list can be
        // passed twice without effect.
        if (!trailList.isValid || !trailList.isManaged) {
            return
        }
        AppUtils.executeTransactionBlock(realm) {
            CleanupLogger.log("    deleting list: id=${trailList.id}, name=${trailList.name}, type=${trailList.typeDescription}")
            // The trails are captured before the list is deleted or cleared, because afterwards
            // trailList.trails is gone or empty.
            val trails = trailList.trails.filter { it.isValid && it.isManaged }
            // Temporary lists and favorite lists of other users are deleted; the logged user's
            // favorite lists only when they are no longer among the user's favorites.
            val canDelete = if (trailList.type == null && trailList.name.isNullOrEmpty()) {
                true
            } else if (trailList.type == TrailListDb.Type.favorites) {
                // For the last user's own favorites, the list is kept (false) when no logged user
                // is found.
                if (trailList.userId == LoggedUserProvider.getLastUserId().toInt()) {
                    LoggedUserProvider.getLoggedUser(realm)?.user?.let { !it.favoriteLists.contains(trailList) } ?: false
                } else {
                    true
                }
            } else {
                false
            }
            if (canDelete) {
                trailList.deleteFromRealm()
            } else {
                // A list that is kept still loses its orgs and trails, so its trails become
                // candidates for deletion below.
                trailList.orgs.clear()
                trailList.trails.clear()
            }
            for (trail in trails) {
                AppUtils.executeTransactionBlock(realm) {
                    if (trail.id <= 0) return@executeTransactionBlock
                    // This query runs after the list was changed, so that list no longer counts; a
                    // trail held only by it finds zero lists and is deleted.
                    val listsUsingTrail = realm.where(TrailListDb::class.java).equalTo("trails.id", trail.id).findAll()
                    if (listsUsingTrail.isEmpty()) {
                        if (NavigateTrailRepository.getInstance().isTrailNavigated(trail, realm) || !trail.isValid) {
                            return@executeTransactionBlock
                        }
                        try {
                            CleanupLogger.log("    deleting trail: " + trailDumpFactory[trail])
                        } catch (e: Exception) {
                            CleanupLogger.log("    deleting trail. Error while dumping its data.")
                            CleanupLogger.errorLog.error(e)
                        }
                        RealmHelper.deleteTrail(trail, realm)
                    }
                }
            }
        }
    }
}
