/*
 * Removes the trails with the given uuid from a list and, if any matched, lowers both counters by
 * one.
 */
package app.trail4

import com.veldanix.wikilocandroid.data.model.TrailListDb

class TrailRemover(private val uuid: String) : (TrailListDb) -> Unit {
    override fun invoke(trails: TrailListDb) {
        if (trails.trails.removeAll(TrailUuidMatcher(uuid))) {
            trails.count--
            trails.countTotalTrails = trails.countTotalTrails - 1
        }
    }
}
