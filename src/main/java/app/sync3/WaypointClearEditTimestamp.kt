/*
 * Clears a waypoint's own-data edit timestamp by setting it to null.
 */
package app.sync3

import com.veldanix.wikilocandroid.data.model.WayPointDb

internal object WaypointClearEditTimestamp : (WayPointDb)->Unit {
    override fun invoke(db: WayPointDb) {
        db.ownDataLastEdition = null
    }
}
