/*
 * Moves a user's trailCount by one: down when the level is PRIVATE, up for any other level.
 */
package app.sync3

import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.UserDb

internal class UserTrailCountUpdater(val level: TrailDb.PrivacyLevel) : (UserDb)->Unit {
    override fun invoke(db: UserDb) {
        if (level == TrailDb.PrivacyLevel.PRIVATE) {
            db.trailCount--
        } else {
            db.trailCount++
        }
    }
}
