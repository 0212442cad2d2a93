/*
 * Deletes Realm objects that nothing owns any more, in a fixed order of passes: temporary lists,
 * favorite lists of other users, the logged user's favorite lists no longer among their favorites,
 * trails that no list references, users nothing refers to, and picture upload statuses that are
 * already synced. Every list goes through TrailListCleaner, which decides whether to delete or
 * only empty it and also removes trails that list leaves unreferenced. The other deletions each
 * open their own write transaction through AppUtils.executeTransactionBlock. All queries use the
 * realm given to the constructor.
 */
package app.oblarel

import app.logging.CleanupLogger
import app.navigate.NavigateTrailRepository
import app.sync2.LoggedUserProvider
import app.util.AppUtils
import com.veldanix.wikilocandroid.AppDependencies
import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.model.UserDb
import io.realm.Realm
import app.repository.DeletePictureUploadStatusAction

class OrphanCleaner(
    private val realm: Realm,
    private val cleaner: TrailListCleaner
) : (Realm) -> Unit {

    override fun invoke(it: Realm) {
        CleanupLogger.log("cleaning Realm orphans")
        CleanupLogger.log("  cleaning tmp trail lists...")

        // A temporary list is one whose typeDescription and name are both null; cleanTrailList
        // makes its own delete-or-empty decision for each.
        realm
            .where(TrailListDb::class.java)
            .equalTo("typeDescription", null as String?)
            .and()
            .equalTo("name", null as String?)
            .findAll()
            .forEach { cleaner.cleanTrailList(realm, it) }

        val userId = LoggedUserProvider.getUserId(realm)

        // Without a positive user id, both favorites passes are skipped, so no favorite list is
        // treated as belonging to another user.
        if (userId > 0) {
            CleanupLogger.log("  cleaning 3rd party favorite lists...")
            realm
                .where(TrailListDb::class.java)
                .equalTo("typeDescription", TrailListDb.Type.favorites.name)
                .and()
                .notEqualTo("userId", userId)
                .findAll()
                .forEach { cleaner.cleanTrailList(realm, it) }
        }

        if (userId > 0) {
            val current = LoggedUserProvider.getLoggedUser(realm)?.user
            if (current != null) {
                CleanupLogger.log("  cleaning logged user's favorite lists...")
                realm
                    .where(TrailListDb::class.java)
                    .equalTo("typeDescription", TrailListDb.Type.favorites.name)
                    .and()
                    .equalTo("userId", userId)
                    .findAll()
                    .forEach {
                        // Lists still referenced from the user's favoriteLists are kept; every
                        // other favorites list of this user goes to the cleaner.
                        if (!current.favoriteLists.contains(it)) {
                            cleaner.cleanTrailList(realm, it)
                        }
                    }
            }
        }

        // The orphan-trail pass runs only when the stored "realm_schema_version" is at least 24; a
        // missing key reads as -1, which skips it.
        if (AppDependencies.sharedPreferences.getLong("realm_schema_version", -1L) >= 24L) {
            CleanupLogger.log("  cleaning orphan trails...")
            val trails = realm
                .where(TrailDb::class.java)
                .greaterThan("id", 0L)
                .findAll()
            // Each trail is handled in its own transaction; trails already removed by an earlier
            // step are no longer valid and are skipped.
            for (trail in trails) {
                if (!trail.isValid || !trail.isManaged) {
                    continue
                }
                AppUtils.executeTransactionBlock(realm) {
                    // A trail is deleted only if no list references it and it is not being
                    // navigated; for example, a trail held only by a temporary list deleted above
                    // now matches zero lists and is removed.
                    if (trail.id <= 0) return@executeTransactionBlock
                    val listsUsingTrail = realm.where(TrailListDb::class.java).equalTo("trails.id", trail.id).findAll()
                    if (listsUsingTrail.isEmpty()) {
                        if (NavigateTrailRepository.getInstance().isTrailNavigated(trail, realm) || !trail.isValid) {
                            return@executeTransactionBlock
                        }
                        // If dumping the trail for the log fails, the error is logged and the
                        // deletion still goes ahead.
                        try {
                            CleanupLogger.log("    deleting trail: " + cleaner.trailDumpFactory[trail])
                        } catch (e: Exception) {
                            CleanupLogger.log("    deleting trail. Error while dumping its data.")
                            CleanupLogger.errorLog.error(e)
                        }
                        RealmHelper.deleteTrail(trail, realm)
                    }
                }
            }
        }

        CleanupLogger.log("  cleaning orphan users...")
        val users = realm.where(UserDb::class.java).findAll()
        for (user in users) {
            val id = user.id
            // The logged user is read again on each iteration and is never deleted.
            val logged = LoggedUserProvider.getLoggedUser(realm)
            if (logged?.user != null && logged.user!!.id == id) {
                continue
            }
            val isAuthor = realm.where(TrailDb::class.java).equalTo("author.id", id).count() > 0
            val isMate = realm.where(TrailDb::class.java).equalTo("mates.id", id).count() > 0
            val isOrg = realm.where(TrailListDb::class.java).equalTo("orgs.id", id).count() > 0
            // A user is kept while any trail has them as author or mate, or any list has them
            // among its orgs.
            if (isAuthor || isMate || isOrg) {
                continue
            }
            val userDb = realm.where(UserDb::class.java).equalTo("id", id).findFirst()
            if (userDb == null || !userDb.isValid || !userDb.isManaged) {
                continue
            }
            CleanupLogger.log("    deleting user: id=${userDb.id}, name=${userDb.name}")
            // The favorite lists are cleaned from the last index down, because deleting a list
            // also removes it from this RealmList; walking downward keeps the indices that are
            // still to be visited valid.
            val favorites = userDb.favoriteLists
            var i = favorites.size - 1
            while (i >= 0) {
                val tl = favorites[i]
                if (tl != null) {
                    cleaner.cleanTrailList(realm, tl)
                }
                i--
            }
            // Deleting needs a write transaction, like the other passes.
            AppUtils.executeTransactionBlock(realm) { userDb.deleteFromRealm() }
        }

        CleanupLogger.log("  cleaning completed picture upload status...")

        // Statuses with a non-null syncedAt are collected first and deleted afterwards, so no
        // deletion happens while the query results are being iterated.
        val statuses = realm.where(PictureUploadStatus::class.java).findAll()
        val pictureUploadStatuses = ArrayList<PictureUploadStatus>()

        for (status in statuses) {
            if (status.syncedAt != null) {
                pictureUploadStatuses.add(status)
            }
        }

        for (status in pictureUploadStatuses) {
            CleanupLogger.log("    deleting status: trailUuid=${status.trailUuid}, pictureUuid=${status.pictureUuid}")
            AppUtils.executeTransactionBlock(realm, DeletePictureUploadStatusAction(status))
        }
    }
}
