package listsync

import app.db.update.TrailListRepository
import com.veldanix.dtomobile.FavoriteListItem
import com.veldanix.wikilocandroid.data.model.TrailListDb

/** Keeps the stored favourite lists in step with the server's. */
class FavoriteListsViewModel {

    class Reconciler(val listStore: ListStore)

    class ListStore(private val repository: TrailListRepository) {

        /** Stores each of the server's lists as a trail list and returns the stored lists, in order. */
        fun reconcile(lists: List<FavoriteListItem>): List<TrailListDb> =
            lists.map { repository.saveList(repository.trailListMapper.toTrailListDb(it)) }
    }
}
