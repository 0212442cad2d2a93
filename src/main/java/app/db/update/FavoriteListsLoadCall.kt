package app.db.update

import com.veldanix.wikilocandroid.data.model.TrailListDb
import java.util.concurrent.Callable

/**
 * Stores the given favourite lists of the user (keeping the trails of lists already stored) and
 * gives the stored lists, in the same order.
 */
class FavoriteListsLoadCall(
    private val favoriteLists: List<TrailListDb>,
    private val repository: TrailListRepository,
    private val userId: Long
) : Callable<List<TrailListDb>> {
    override fun call(): List<TrailListDb> =
        favoriteLists.map { repository.trailListDao.saveFavoriteTrailList(it, userId) }
}
