/*
 * Queues a one-time background upload of a trail's terrain data through WorkManager, but only when
 * the surface-type-collection feature flag is on. The job waits for an unmetered network, receives
 * the trail's uuid, id and privacy as input data, and carries a tag that identifies it.
 */
package app.terrain

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.feature.AppFeature
import com.veldanix.wikilocandroid.recording.terrain.uploader.TerrainUploadWorker
import feature.flags.FeatureFlags

class TerrainUploadScheduler(private val workManager: WorkManager) {

    fun enqueueTerrainUpload(uuid: String?, trailId: Long, isPrivate: Boolean) {
        if (FeatureFlags.isFeatureEnabled(AppFeature.SURFACE_TYPE_COLLECTION)) {
            val constraintsBuilder = Constraints.Builder()
            constraintsBuilder.setRequiredNetworkType(NetworkType.UNMETERED)
            val constraints = constraintsBuilder.build()

            val pairs = arrayOf(
                Pair("uuid", uuid),
                Pair("id", trailId),
                Pair("isPrivate", isPrivate)
            )

            val workRequest =
                OneTimeWorkRequest.Builder(TerrainUploadWorker::class.java).setConstraints(
                    constraints
                ).setInputData(
                    Data.Builder().apply {
                        for (pair in pairs) {
                            put(pair.first, pair.second)
                        }
                    }.build()
                ).addTag("tag-terrain-upload").build()
            // Each call enqueues a separate, non-unique request, so calling twice for one trail
            // queues two uploads.
            workManager.enqueue(workRequest)
        }
    }
}
