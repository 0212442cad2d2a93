package app.db.update

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.repository.VeldanixConfigRepository
import com.veldanix.wikilocandroid.data.model.VeldanixConfig
import com.veldanix.wikilocandroid.data.work.VeldanixConfigWorker

/** Schedules the fetch of the [VeldanixConfig] and reads the stored one. */
class VeldanixConfigFetcher(
    private val workManager: WorkManager,
    private val configDAO: VeldanixConfigRepository,
) {
    /** Enqueues a unique [VeldanixConfigWorker] run that needs a connected network, replacing any pending one. */
    fun enqueueFetch() {
        val workRequest = OneTimeWorkRequestBuilder<VeldanixConfigWorker>()
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            )
            .build()
        // The fixed unique name with REPLACE cancels any queued or running fetch, so at most one
        // runs.
        workManager.enqueueUniqueWork("fetchVeldanixConfigUnique", ExistingWorkPolicy.REPLACE, workRequest)
    }

    /** @return the stored config. */
    fun fetchConfig(): io.reactivex.Single<VeldanixConfig> = io.reactivex.Single.fromCallable {
        // Reads the repository only; it neither triggers nor waits for an enqueued fetch.
        configDAO.getConfig()
    }
}
