/*
 * Adds one to a user's total trail count and, unless the worker's trail is private, to its trail
 * count; worker.trailDb must be set before the call or !! throws.
 */
package app.sync3

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.TrailUploadWorker
import kotlin.jvm.internal.Lambda

class IncrementUserTrailCount(@JvmField val worker: TrailUploadWorker) : Lambda<Unit>(1), (UserDb) -> Unit {
    override operator fun invoke(user: UserDb) {
        user.totalTrailsCount += 1
        if (!worker.trailDb!!.isPrivate) {
            user.trailCount += 1
        }
    }
}
