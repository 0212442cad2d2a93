package app.realm

import app.repository.TrailListStore
import app.sync2.LoggedUserProvider
import com.veldanix.dtomobile.TrailKind
import com.veldanix.wikilocandroid.data.model.TrailListDb
import geo.TrailListDefinition
import io.realm.Realm

/**
 * Finds the stored copy of the trail list that a definition describes.
 */
class RealmUtils {

    companion object {
        @JvmStatic
        val instance = RealmUtils()
    }

    /**
     * Locally saved definitions (saved trails, local copies) find their list by type. Unless
     * locallySavedOnly, the stored copy of a remote list is found too: the logged user's own trails,
     * a favourite list, or the first result of the unfiltered nearest-order search.
     */
    fun findTrailList(realm: Realm, definition: TrailListDefinition, locallySavedOnly: Boolean): TrailListDb? {
        val userId = definition.userId
        val type = when {
            definition.locallySaved ->
                if (definition.localCopyOnly) TrailListDb.Type.notMarkedToUpload else TrailListDb.Type.saved
            locallySavedOnly -> return null
            definition.trailKind == TrailKind.favoriteTrails -> {
                val listId = definition.favoriteListId
                if (listId == null || userId == null) return null
                return TrailListStore.RealmTrailListStore(lazyOf(realm)).findTrailList(listId, userId.toInt())
            }
            definition.trailKind == TrailKind.ownTrails && userId != null &&
                    userId == LoggedUserProvider.getUserId(realm) -> TrailListDb.Type.own
            definition.trailKind == null && definition.simulateNearestOrder && definition.hasNoFilters() ->
                TrailListDb.Type.firstResult
            else -> return null
        }
        return realm.where(TrailListDb::class.java).equalTo("typeDescription", type.name).findFirst()
    }
}
