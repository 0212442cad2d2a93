/*
 * Stamps a waypoint's own-data edit time with the current epoch milliseconds.
 */
package app.sync3

import com.veldanix.wikilocandroid.data.model.WayPointDb

internal object WaypointMarkEditedAction : (WayPointDb)->Unit {
    override fun invoke(db: WayPointDb) {
        db.ownDataLastEdition = System.currentTimeMillis()
    }
}
