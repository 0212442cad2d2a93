/*
 * Copies local, not yet uploaded trail photos to shared picture storage, then queues photo uploads
 * for the trails involved and sets each trail's main photo URL. doWork opens one Realm lazily
 * through realmProvider, and the injected stores receive it as a parameter, so their reads and
 * updates go through it; the finally block closes it. Counters, the last error and the start time
 * live in fields so that the finally block can compute the elapsed time and send one analytics
 * event: interrupted, failure or success. A stop request during copying returns retry, and any
 * other exception also ends in retry.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers.migration

import android.content.Context
import android.os.SystemClock
import androidx.work.Worker
import androidx.work.WorkerParameters
import analytics.DatabaseLogger
import com.veldanix.wikilocandroid.data.model.PhotoDb
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint
import analytics.events.MigrationEvent.MigrationPhotoFailureEvent
import analytics.events.MigrationEvent.MigrationPhotoInterruptedEvent
import analytics.events.MigrationEvent.MigrationPhotoSuccessEvent
import io.realm.Realm
import java.util.UUID
import logging.ErrorLogger
import network.NetworkPolicy
import koin.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.async.PhotoFileCopier
import app.repository.PhotoStore
import app.repository.TrailStore
import app.repository.WayPointStore
import app.realm.UploadScheduler

class PhotoMigrationWorker(
    context: Context,
    workerParams: WorkerParameters,
) : Worker(context, workerParams), KoinComponent {

    /**
     * Kept as fields rather than locals so that reportResult in the finally block sees partial
     * progress after an early return or an exception.
     */
    private var migratedCount: Int = 0
    private var failedCount: Int = 0
    private var lastError: Exception? = null
    private var startTimeNanos: Long = 0L

    /**
     * A single instance from getDefaultInstance, opened on first access and shared with all four
     * stores through parametersOf.
     */
    private val realmProvider: Lazy<Realm> = lazy {
        Realm.getDefaultInstance()
    }
    private val trailRepository: Lazy<TrailStore> = inject<TrailStore> { parametersOf(realmProvider) }
    private val waypointRepository: Lazy<WayPointStore> = inject<WayPointStore> { parametersOf(realmProvider) }
    private val photoRepository: Lazy<PhotoStore> = inject<PhotoStore> { parametersOf(realmProvider) }
    private val uploadScheduler: Lazy<UploadScheduler> = inject<UploadScheduler> { parametersOf(realmProvider) }
    private val loggerLazy: Lazy<ErrorLogger> = inject<ErrorLogger>()
    private val eventTracker: DatabaseLogger by inject()
    /**
     * photoRepository.value is read here, so the photo store is resolved when the worker is
     * constructed, not lazily.
     */
    private val photoMigrator: PhotoFileCopier = PhotoFileCopier(context, photoRepository.value)

    override fun doWork(): Result {
        return try {
            // Refreshes so the queries below see writes committed elsewhere since this instance
            // was opened.
            realmProvider.value.refresh()
            startTimeNanos = SystemClock.elapsedRealtimeNanos()
            // Takes every picture of every trail, then drops uploaded ones and any that
            // photoMigrator does not report as local files.
            val pendingPhotos = trailRepository.value.findAll().flatMap { it.allPictures }
                .filterNot { it.isUploaded }
                .filter { photoMigrator.isLocalFile(it) }

            val copiedPhotos = pendingPhotos.mapNotNull { pendingPhoto ->
                if (isStopped) return Result.retry()
                // A photo without a uuid gets a random one before copying, because the owner
                // lookups below match photos by uuid.
                if (pendingPhoto.uuid == null) {
                    photoRepository.value.update(pendingPhoto) { uuid = UUID.randomUUID().toString() }
                }
                when (val result = photoMigrator.copyToSharedPictures(pendingPhoto)) {
                    is PhotoFileCopier.CopyResult.Success -> {
                        migratedCount++
                        pendingPhoto
                    }
                    is PhotoFileCopier.CopyResult.Failure -> {
                        // A failed copy is counted and skipped, and the loop goes on; the run can
                        // still return success while a failure event is reported.
                        lastError = result.exception
                        failedCount++
                        null
                    }
                }
            }

            // Keeps copied photos whose owner has a positive id; if neither store finds an owner,
            // the !! in findTrailOrWaypoint throws and the whole run ends in retry.
            val hintedPhotos = copiedPhotos.mapNotNull {
                val trailOrWp = findTrailOrWaypoint(it)
                if(trailOrWp.id > 0L) it else null
            }
            // Only trail owners are enqueued; photos owned by a waypoint alone find no trail there
            // and are dropped.
            enqueueTrailPhotosUpload(hintedPhotos)

            // Every trail with photos gets the url of its first uploaded photo (or none) as main photo
            trailRepository.value.findAll().filter { it.allPictures.isNotEmpty() }.map { trail ->
                val firstPhoto = trail.allPictures.firstOrNull { it.url != null }
                // For pictures with URLs [null, "a", "b"] the trail gets "a"; if no picture has a
                // URL, null is written, which clears any earlier main photo.
                trail to firstPhoto?.url
            }.forEach { (trail, url) ->
                trailRepository.value.update(trail) {
                    mainPhotoUrl = url
                }
            }

            Result.success()
        } catch (t: Exception) {
            loggerLazy.value.logException(t)
            lastError = t
            // Setting lastError makes reportResult send a failure event, unless the worker was
            // stopped.
            Result.retry()
        } finally {
            realmProvider.value.close()
            updateDuration()
            reportResult(isStopped)
        }
    }

    /**
     * Stays -1 only until updateDuration, which runs in the finally block before reportResult.
     */
    private var durationMs: Long = -1L
    private fun updateDuration() {
        // Converts nanoseconds to milliseconds: 2_500_000_000 ns gives 2500 ms.
        durationMs = ( SystemClock.elapsedRealtimeNanos() - startTimeNanos) / 1_000_000
    }

    private fun trailRepository() = trailRepository.value

    private fun reportResult(interrupted: Boolean) {
        // Interruption takes priority; otherwise any failed copy or caught exception gives the
        // failure event.
        if (interrupted) {
            eventTracker.track(
                MigrationPhotoInterruptedEvent(
                    numMigrated = migratedCount,
                    numFailures = failedCount,
                    elapsedMillis = durationMs
                )
            )
        } else if (failedCount > 0 || lastError != null) {
            eventTracker.track(
                MigrationPhotoFailureEvent(
                    numMigrated = migratedCount,
                    numFailures = failedCount,
                    elapsedMillis = durationMs
                )
            )
        } else {
            eventTracker.track(MigrationPhotoSuccessEvent(numMigrated = migratedCount, elapsedMillis = durationMs))
        }
    }

    private fun findTrailOrWaypoint(photo: PhotoDb): TrailOrWaypoint {
        val trail = trailRepository().findByPhotoUuid(photo.uuid)
        val wayPoint = waypointRepository.value.findWayPointByPhotoUuid(photo.uuid)
        // Both stores are queried, but a trail owner is preferred over a waypoint.
        return trail ?: wayPoint!!
    }

    private fun enqueueTrailPhotosUpload(pictures: List<PhotoDb>) {
        val trailUuids = pictures.mapNotNull { trailRepository().findByPhotoUuid(it.uuid)?.uuid }

        // distinct makes a trail with several migrated photos enqueued only once.
        trailUuids.distinct().forEach {
            uploadScheduler.value.enqueuePhotosUpload(
                trailUuid = it,
                isNewTrail = false,
                uploadMode = NetworkPolicy.FOLLOW_GLOBAL_SETTING
            )
        }
    }

}
