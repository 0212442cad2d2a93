package trailhelpers

import app.oblarel.CreateTrailListTransaction
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb

/**
 * Puts this managed trail in the list of the given type (creating the list when there is none),
 * raising the list's count. A trail already in the list is left as it is.
 */
fun TrailDb.addToTrailList(type: TrailListDb.Type) {
    val trail = this
    trail.realm.executeTransaction { realm ->
        val list = realm.where(TrailListDb::class.java).equalTo("typeDescription", type.name).findFirst()
            ?: CreateTrailListTransaction(type).also { it.execute(realm) }.value
        if (list.trails.none { it.id == trail.id }) {
            list.trails.add(trail)
            list.count = list.count + 1
        }
    }
}
