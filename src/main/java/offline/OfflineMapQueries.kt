package offline

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
import io.realm.Realm
import io.realm.RealmQuery

object OfflineMapQueries {

    /** All stored offline maps. */
    fun query(realm: Realm): RealmQuery<OfflineMapItemDb> = realm.where(OfflineMapItemDb::class.java)
}
