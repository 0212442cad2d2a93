/*
 * For each entry in lists, looks up a stored list with the same id and userId. If one is found,
 * the source fields are copied into it in a transaction and the entry is replaced by that stored
 * list; otherwise the source itself is marked as favorites. When copyUnmanaged is set, entries
 * that are still unmanaged are then replaced by managed copies. Lookups and copies use the
 * constructor's realm.
 */
package app.oblarel

import app.util.AppUtils
import com.veldanix.wikilocandroid.data.model.TrailListDb
import io.realm.Realm
import io.realm.RealmList

class SyncFavoriteLists(
    private val lists: RealmList<TrailListDb>,
    private val realm: Realm,
    private val copyUnmanaged: Boolean
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        for (i in 0 until lists.size) {
            val source = lists[i]
            val target = this.realm
                .where(TrailListDb::class.java)
                .equalTo("id", source.id)
                .equalTo("userId", source.userId)
                .findFirst()
            val tl = if (target != null) {
                AppUtils.executeTransactionBlock(
                    this.realm,
                    CopyListToFavorites(target, source)
                )
                target
            } else {
                source.type = TrailListDb.Type.favorites
                source
            }
            if (source != tl) {
                lists[i] = tl
            }
            // copyToRealm needs an open write transaction on this.realm.
            if (copyUnmanaged && !lists[i].isManaged) {
                lists[i] = this.realm.copyToRealm<TrailListDb?>(lists[i]) as TrailListDb
            }
        }
    }
}
