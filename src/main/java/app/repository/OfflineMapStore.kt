/*
 * Finds the stored offline map with a given mapId through a Realm query, returning the first match
 * or null when none is stored.
 */
package app.repository

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
import io.realm.Realm
import base.RealmBackedStore

interface OfflineMapStore {
    fun findByMapId(mapId: Long): OfflineMapItemDb?

    class OfflineMapRealmStore(lazyRealm: Lazy<Realm>) : RealmBackedStore(lazyRealm),
        OfflineMapStore {
        override fun findByMapId(mapId: Long): OfflineMapItemDb? {
            return realm.where(OfflineMapItemDb::class.java).equalTo("mapId", mapId).findFirst()
        }
    }
}
