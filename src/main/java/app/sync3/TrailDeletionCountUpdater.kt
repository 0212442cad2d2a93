/*
 * Adjusts a user's trail counters after a trail deletion: the total always drops by one, the
 * public count only for public trails.
 */
package app.sync3

import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.TrailDeletionWorker

internal class TrailDeletionCountUpdater(val worker: TrailDeletionWorker.DeletionArguments) : (UserDb)->Unit  {
    override fun invoke(db: UserDb) {
        if (worker.privacy == TrailDb.PrivacyLevel.PUBLIC) {
            db.trailCount--
        }
        db.totalTrailsCount--
    }
}
