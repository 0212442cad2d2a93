package app.sync

import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb

import io.realm.Realm
import io.realm.RealmList

/**
 * Realm transaction body that moves the trail to the front of trailList, or adds it there, without
 * duplicating it.
 */
class AddTrailToList(
        private val trailList: TrailListDb,
        private val trail: TrailDb
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        var trails = trailList.trails
        // This is null when the list has no trails yet, and that case also counts as new.
        val removed = trails?.remove(trail)
        if (trails == null) {
            // the list has no trails yet: give it an empty one
            trails = RealmList()
            trailList.trails = trails
        }
        trails.add(0, trail)

        if (removed != true) {
            // A trail that was already in the list has only been moved to the front,
            // so the counts only grow for a new one
            trailList.count++
            if (trailList.countTotalTrails != null) {
                // A null total stays null rather than starting from zero.
                trailList.countTotalTrails++
            }
        }
    }
}
