/*
 * Realm transaction that saves a trail through TrailRealmStore and exposes the saved object as
 * result.
 */
package app.misc

import app.oblarel.RealmHelper.ValueTransaction
import app.repository.TrailStore.TrailRealmStore
import com.veldanix.dtomobile.utils.TextUtils
import com.veldanix.wikilocandroid.data.model.TrailDb
import io.realm.Realm
import java.util.UUID

class TrailSaveTransaction(trailDb: TrailDb?) : ValueTransaction<TrailDb>(trailDb) {
    override fun execute(realm: Realm) {
        // Every waypoint gets a new random uuid before saving, which replaces any it had.
        for (waypoint in value.waypoints) {
            waypoint.uuid = UUID.randomUUID().toString()
        }
        val trailRealmStore = TrailRealmStore(lazyOf(realm))
        val savedTrail = trailRealmStore.saveAndReturn(value)
        result = savedTrail

        // The trail gets a uuid only when the saved one is empty. It is set on the returned object
        // inside the same transaction.
        if (TextUtils.isEmpty(savedTrail.uuid)) result!!.uuid = UUID.randomUUID().toString()
    }
}
