/*
 * Stamps a trail's own-data edit time with the current epoch milliseconds.
 */
package app.sync3

import com.veldanix.wikilocandroid.data.model.TrailDb

internal object TrailMarkEditedAction : (TrailDb)->Unit {
    override fun invoke(db: TrailDb) {
        db.ownDataLastEdition = System.currentTimeMillis()
    }
}
