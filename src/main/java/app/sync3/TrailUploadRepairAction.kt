package app.sync3

import app.activity2.Activity2
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.TrailUploadWorker
import java.util.UUID

/**
 * Repairs a trail row before upload. Each check runs on its own, so a trail with both faults gets
 * both replaced and logs twice.
 */
internal class TrailUploadRepairAction(val worker: TrailUploadWorker) : (TrailDb)->Unit {
    override fun invoke(db: TrailDb) {
        // null UUID - replace with a random UUID
        if (db.uuid == null) {
            worker.logMessage("  the trail had a null UUID.")
            db.uuid = UUID.randomUUID().toString()
        }

        // activity type IDs of zero or below default to hiking
        if (db.activityTypeId <= 0) {
            worker.logMessage("  the trail had a negative activity type ID.")
            db.activityTypeId = Activity2.HIKING.id
        }
    }
}
