/*
 * Copies count, id, name and public flag from a source trail list onto a target list and marks the
 * target as a favorites list; SyncFavoriteLists runs it as a transaction block.
 */
package app.oblarel

import com.veldanix.wikilocandroid.data.model.TrailListDb
import io.realm.Realm

class CopyListToFavorites(
    private val target: TrailListDb,
    private val source: TrailListDb
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        target.count = source.count
        target.countTotalTrails = source.count
        target.id = source.id
        target.type = TrailListDb.Type.favorites
        target.name = source.name
        target.public = source.public
    }
}
