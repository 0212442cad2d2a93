/*
 * Clears a trail's own-data edit timestamp by setting it to null.
 */
package app.sync3

import com.veldanix.wikilocandroid.data.model.TrailDb

internal object TrailClearEditTimestamp : (TrailDb)->Unit {
    override fun invoke(db: TrailDb) {
        db.ownDataLastEdition = null
    }
}
