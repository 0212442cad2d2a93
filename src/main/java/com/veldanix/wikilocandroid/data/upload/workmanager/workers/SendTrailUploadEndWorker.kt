/*
 * Sends a trail's final upload-end marker in the background once every picture of that trail is
 * uploaded, then clears the trail's stored upload and picture upload statuses. enqueueEndTask
 * queues one job per trail uuid that runs only with a network connection. doWork reads the uuid
 * from the input data, looks up the trail in Realm, and either stops early while pictures are
 * pending or sends the marker call and notifies listeners. A single lazily opened Realm is shared
 * by the injected stores and is closed before doWork returns.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.remote.SendUploadEndMarkerCall
import app.remote.TrailRequestHelper
import app.repository.PictureUploadStatusStore
import app.repository.TrailStore
import app.repository.TrailUploadStatusStore
import app.sync2.LoggedUserProvider
import app.upload2.UploadErrorNotifier
import io.realm.Realm
import logging.ErrorLogger
import koin.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SendTrailUploadEndWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams), KoinComponent {

    /**
     * Opened on first access. The three stores below get the same instance through lazyOf, so the
     * close calls in doWork also end their access.
     */
    private val realm by lazy { Realm.getDefaultInstance() }

    private val uploadRepository: TrailUploadStatusStore by inject { parametersOf(lazyOf(realm)) }
    private val trailDbRepository: TrailStore by inject { parametersOf(lazyOf(realm)) }
    private val pictureUploadStatusStore: PictureUploadStatusStore by inject { parametersOf(lazyOf(realm)) }
    private val logger: ErrorLogger by inject()
    private val workManager: WorkManager by inject()
    private val uploadNotifier: UploadErrorNotifier by inject()
    private val uploadRequester: TrailRequestHelper by inject()

    override fun doWork(): Result {
        // Refreshing brings in Realm changes committed on other threads before the trail and its
        // pictures are read.
        realm.refresh()
        val trailUuid = inputData.getString("trailUuid")
        // Without a uuid nothing can be looked up, so the job records every known work info and
        // fails without retry. The Realm is closed before that query runs.
        if (trailUuid == null) {
            logger.setUserId(LoggedUserProvider.getLastUserId())
            realm.close()
            val workInfos = workManager.getWorkInfos(
                WorkQuery.Builder.fromStates(
                    listOf(
                        WorkInfo.State.ENQUEUED,
                        WorkInfo.State.RUNNING,
                        WorkInfo.State.FAILED,
                        WorkInfo.State.SUCCEEDED,
                        WorkInfo.State.BLOCKED,
                        WorkInfo.State.CANCELLED
                    )
                )
                    .build()
            ).get()

            logger.log(workInfos.joinToString(transform = WorkInfo::toString))
            logger.logException(
                IllegalArgumentException("Empty trailUuid, label=${inputData.getString("label")}")
            )
            return Result.failure()
        }
        // Read in finally: while pictures remain pending, the stored statuses must survive for a
        // later run of this job.
        var picturesPending = false
        return try {
            realm.refresh()
            val trail = trailDbRepository.findByUuid(trailUuid)
                ?: throw IllegalStateException("Trail not found: (uuid=${trailUuid})")

            // Returning here still runs the finally block, which keeps the trail's upload status
            // and picture upload statuses because no end marker was sent.
            if (trail.allPictures.count { !it.isUploaded } > 0) {
                // Some pictures are still pending upload
                picturesPending = true
                return Result.success()
            }
            // With subscribeOnIo false, the request runs on this worker's own thread through
            // blockingGet. Retrying is left to the policy rather than to WorkManager.
            val call = uploadRequester.applyPolicy(
                subscribeOnIo = false,
                retry = true,
                request = SendUploadEndMarkerCall(trailServices = uploadRequester, trailId = trail.id)
            )
            call.blockingGet()
            realm.refresh()
            uploadNotifier.notifyListeners(trail)
            Result.success()
        } catch (e: Exception) {
            realm.refresh()
            if (!isStopped) {
                logger.logException(e)
            }
            Result.failure()
        } finally {
            // Statuses are deleted after both success and failure, so a failed end marker leaves
            // no stored status behind. The nested try still closes the Realm if a delete throws.
            try {
                if (!picturesPending) {
                    uploadRepository.deleteUploadStatus(trailUuid)
                    pictureUploadStatusStore.deleteByTrailUuid(trailUuid)
                }
            } finally {
                realm.close()
            }
        }
    }

    companion object {
        fun enqueueEndTask(context: Context, trailUuid: String, label: String) {
            // With the unique name and REPLACE, queuing again for a uuid replaces its unfinished
            // job. For example, two calls for uuid abc leave a single job named end-abc. The tags
            // let callers query the work by trail or label.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "end-$trailUuid", ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<SendTrailUploadEndWorker>()
                    .setInputData(
                        workDataOf(
                            "trailUuid" to trailUuid,
                            "label" to label
                        )
                    )
                    .addTag("trailUuid=$trailUuid")
                    .addTag("label=$label")
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .build()
            )
        }
    }
}
