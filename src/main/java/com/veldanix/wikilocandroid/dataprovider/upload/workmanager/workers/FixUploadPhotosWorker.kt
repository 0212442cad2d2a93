/*
 * Re-queues stuck trail and photo uploads through PhotoUploadService as a one-shot WorkManager
 * job. Every repository gets the same lazily opened default Realm through RealmHolder, and doWork
 * closes it in its finally block. Trails are handled first, then photos, either grouped per owning
 * trail or one by one depending on a debug toggle. A caught error is reported and makes the run
 * fail.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.core.base.config.FeatureToggles
import app.core.base.config.flags.debug.DebugFlags
import app.core.base.data.repository.PhotoRepository
import app.core.base.data.repository.PictureUploadStatusManager
import app.core.base.data.repository.TrailRepository
import app.core.base.data.repository.TrailUploadStatusRepository
import app.core.base.data.repository.WaypointStore
import app.core.base.data.upload.queue.PhotoUploadService
import app.core.base.diagnostics.errors.ErrorReporter
import app.core.base.realm.RealmHolder
import io.realm.Realm
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Retries the uploads of trails and photos that got stuck: unsynced trails with too many
 * upload attempts, and photos with a local owner that have no upload status or too many attempts.
 */
class FixUploadPhotosWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams), KoinComponent {
    /**
     * Opened only on first access; wrapping this Lazy in each RealmHolder makes all repositories
     * share the single instance that doWork closes.
     */
    private val realm: Lazy<Realm> = lazy { Realm.getDefaultInstance() }
    private val wayPointRepository: Lazy<WaypointStore> = inject(parameters = RealmHolder(realm))
    private val trailRepository: Lazy<TrailRepository> = inject(parameters = RealmHolder(realm))
    private val trailUploadStatusRepository: Lazy<TrailUploadStatusRepository> = inject(parameters = RealmHolder(realm))
    private val photoUploadStatusRepository: Lazy<PictureUploadStatusManager> = inject(parameters = RealmHolder(realm))
    private val photoRepository: Lazy<PhotoRepository> = inject(parameters = RealmHolder(realm))
    private val uploadTaskRepository: Lazy<PhotoUploadService> = inject(parameters = RealmHolder(realm))
    private val errorReporter: Lazy<ErrorReporter> = inject(parameters = RealmHolder(realm))

    override fun doWork(): Result {
        // A single counted error makes the run return failure, but the remaining items are still
        // attempted.
        var numErrors = 0
        try {
            realm.value.l()

            // --- TRAILS --- //
            val trails = trailRepository.value.getAll()
                .filter { trail ->
                    val trailUploadStatus =
                        trailUploadStatusRepository.value.getByUuid(trail.uuid)

                    // Only trails that have a status, are not synced yet and have reached
                    // MAX_ATTEMPTS are retried.
                    trailUploadStatus != null
                            && trailUploadStatus.syncedAt == null
                            && (trailUploadStatus.numUploadAttempts.get() ?: 0) >= MAX_ATTEMPTS
                }

            // Each trail has its own try, so one failing trail is reported and counted without
            // stopping the others.
            trails.forEach { trail ->
                try {
                    uploadTaskRepository.value.uploadTrail(trail.uuid)
                } catch (e: Exception) {
                    errorReporter.value.report(e)
                    numErrors++
                }
            }

            // --- PHOTOS --- //
            val photos = photoRepository.value.getAll()
                .filter { photo ->
                    val photoUploadStatus = photoUploadStatusRepository.value.getByUuid(photo.uuid)

                    // A photo qualifies only if a waypoint or trail owns it and it has no status
                    // yet or has reached 5 attempts; a null count reads as 0, so a status without
                    // a count never qualifies.
                    findLocalId(photo.uuid) > 0
                            && (photoUploadStatus == null
                            || (photoUploadStatus.numUploadAttempts.get() ?: 0) >= 5)
                }

            // With the toggle on, uploads go per owning trail: photos with no matching trail are
            // dropped, and distinct queues each trail once even when several of its photos
            // qualify.
            if (FeatureToggles.isEnabled(DebugFlags.UPLOAD_PHOTOS_SERIALLY)) {
                // --- PHOTOS SERIALLY --- //

                photos
                    .map { trailRepository.value.findByPhotoUuid(it.uuid) }
                    .mapNotNull { it?.uuid }
                    .distinct()
                    .forEach {
                        // This loop has no try of its own, so an exception here reaches only the
                        // outer handler and the remaining trails are skipped.
                        uploadTaskRepository.value.uploadTrailPhotos(it)
                    }
            } else {
                // --- PHOTOS IN PARALLEL --- //
                photos
                    .forEach {
                        try {
                            val photoLocalId = findLocalId(it.uuid)
                            if (photoLocalId > 0) {
                                uploadTaskRepository.value.uploadPhoto(photoLocalId, it.uuid, false)
                            }
                        } catch (e: Exception) {
                            errorReporter.value.report(e)
                            numErrors++
                        }
                    }
            }
        } catch (e: Exception) {
            errorReporter.value.report(e)
            numErrors++
        } finally {
            realm.value.close()
        }

        return if (numErrors > 0)
            Result.failure()
        else
            Result.success()
    }

    /**
     * Returns the owning waypoint's id, else the owning trail's id, else Long.MIN_VALUE, which
     * both callers reject with their > 0 check.
     */
    fun findLocalId(objectUuid: String): Long {
        return wayPointRepository.value.findByPhotoUuid(objectUuid)?.id
            ?: trailRepository.value.findByPhotoUuid(objectUuid)?.id
            ?: Long.MIN_VALUE
    }

    companion object {
        const val MAX_ATTEMPTS = 5
    }
}
