/*
 * Runs as a WorkManager job that migrates pending trail photos through LegacyPhotoMigrator, queues
 * uploads for the migrated ones, then resets each trail's main photo URL. doWork drives it all: it
 * gathers un-uploaded pictures that need migration, migrates each while counting outcomes, hands
 * the migrated ones owned by a stored trail or waypoint to markPhotosFailed, and runs
 * setupThumbnails. Repositories and services come lazily from Koin and share one lazily created
 * database instance, which doWork closes in its finally block. The counters, last exception and
 * timing fields feed reportResult, which posts a stopped, failed or succeeded analytics event.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers.migration

import android.content.Context
import android.os.SystemClock
import androidx.work.Worker
import androidx.work.WorkerParameters
import c0.b.a0_2
import com.veldanix.wikilocandroid.dataprovider.model.PhotoDb
import com.veldanix.wikilocandroid.dataprovider.model.PictureUploadStatus
import com.veldanix.wikilocandroid.dataprovider.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint
import com.veldanix.wikilocandroid.dataprovider.model.WayPointDb
import core.app.lib.analytics.EventDispatcher
import core.app.lib.analytics.events.migration.PhotoMigrationFailed
import core.app.lib.analytics.events.migration.PhotoMigrationStopped
import core.app.lib.analytics.events.migration.PhotoMigrationSucceeded
import core.app.lib.common.database.DatabaseDefaults
import core.app.lib.common.logging.ErrorLogger
import core.app.lib.data.repository.PhotoRepository
import core.app.lib.data.repository.PictureUploadStatusManager
import core.app.lib.data.repository.TrailRepository
import core.app.lib.data.repository.WaypointStore
import core.app.lib.data.upload.photos.PhotoUploadService
import core.app.lib.data.upload.photos.migration.LegacyPhotoMigrator
import core.app.lib.features.FeatureToggles
import core.app.lib.features.flags.debug.DebugFlags
import core.app.lib.util.RealmHolder
import j0.c.c.f_2
import java.util.UUID

/**
 * Migrates the stored trail pictures that are not uploaded yet, schedules the upload of the
 * migrated ones and refreshes the main photo URL of every trail that has pictures.
 */
class PhotoMigrationWorker(context: Context, parameters: WorkerParameters) :
    Worker(context, parameters), f_2 {

  /**
   * Synchronized lazy, wrapped in RealmHolder for every repository below so they all share the one
   * instance created on first access.
   */
  private val realmLazy =
    lazy {
      // Initializes the database defaults holder before opening the default instance.
      DatabaseDefaults.name
      a0_2.F()
    }

  /**
   * These lazies are computed without synchronization, so they assume access from the single
   * thread running doWork.
   */
  private val trailRepositoryLazy =
    lazy(LazyThreadSafetyMode.NONE) { getKoin().a.c().a(TrailRepository::class, null, RealmHolder(realmLazy)) }
  private val waypointRepositoryLazy =
    lazy(LazyThreadSafetyMode.NONE) { getKoin().a.c().a(WaypointStore::class, null, RealmHolder(realmLazy)) }
  private val photoRepositoryLazy =
    lazy(LazyThreadSafetyMode.NONE) { getKoin().a.c().a(PhotoRepository::class, null, RealmHolder(realmLazy)) }
  private val pictureUploaderLazy =
    lazy(LazyThreadSafetyMode.NONE) { getKoin().a.c().a(
        PhotoUploadService::class, null, RealmHolder(realmLazy)) }

  private val pictureStatusRepositoryLazy =
    lazy(LazyThreadSafetyMode.NONE) { getKoin().a.c().a(PictureUploadStatusManager::class, null, RealmHolder(realmLazy)) }
  private val errorLoggerLazy =
    lazy(LazyThreadSafetyMode.NONE) { getKoin().a.c().a(ErrorLogger::class, null, null) }
  private val eventBusLazy =
    lazy(LazyThreadSafetyMode.NONE) { getKoin().a.c().a(EventDispatcher::class, null, null) }

  /**
   * Built in the constructor, so the photo repository is resolved as soon as the worker is
   * created.
   */
  private val photoUploader: LegacyPhotoMigrator = LegacyPhotoMigrator(context, photoRepositoryLazy.value)

  private var successCount = 0
  private var failureCount = 0
  private var lastException: Exception? = null

  private var startNanos = 0L
  private var endNanos = 0L
  /**
   * Stays -1 only until updateDuration runs in the finally block.
   */
  private var durationMillis = -1L

  override fun doWork(): Result {
    try {
      realmLazy.value.l()
      startNanos = SystemClock.elapsedRealtimeNanos()
      val allPictures = getTrailRepository().getAll()
          .flatMap { it.allPictures }
          .filterNot { it.isUploaded }
          .filter(photoUploader::needsMigration)
      val photosToReportFailure = allPictures
          .filter { photo ->
            if (isStopped) {
              // Non-local return out of filter ends doWork at once; the finally block still closes
              // the database and reports a stopped result.
              return Result.retry()
            }

            // A uuid is assigned before migrating because the upload and lookup steps later find
            // the photo's owner by this uuid.
            if (photo.uuid == null) {
              photoRepositoryLazy.value.update(photo) {
                uuid = UUID.randomUUID().toString()
              }
            }
            val (uri, exception) = photoUploader.migrate(photo)
            if (exception != null) {
              lastException = exception
            }
            // A returned uri alongside an exception still counts as a failure.
            val migrated = uri != null && exception == null
            if (migrated) {
              successCount++
            } else {
              failureCount++
            }
            return@filter migrated
          }
          .filter {
            // Throws if the photo belongs to neither a trail nor a waypoint, which the catch below
            // turns into a retry.
            findWaypoint(it).id > 0
          }

      markPhotosFailed(photosToReportFailure)

      setupThumbnails()
    } catch (e: Exception) {
      errorLoggerLazy.value.log(e)
      lastException = e
      return Result.retry()
    } finally {
      realmLazy.value.close()
      updateDuration()
      reportResult(isStopped)
    }
    return Result.success()
  }

  private fun updateDuration() {
    endNanos = SystemClock.elapsedRealtimeNanos()
    // Example: start 1_000_000_000 ns and end 3_500_000_000 ns give 2_500 ms.
    durationMillis = (endNanos - startNanos) / 1_000_000L
  }

  private fun reportResult(stopped: Boolean) {
    // Stopped wins over failure; a run with 3 successes, 0 failures and a caught exception still
    // posts PhotoMigrationFailed.
    when {
      stopped -> {
        getEventBus().post(PhotoMigrationStopped(successCount, failureCount, durationMillis))
      }
      failureCount > 0 || lastException != null -> {
        getEventBus().post(PhotoMigrationFailed(successCount, failureCount, durationMillis))
      }
      else -> {
        getEventBus().post(PhotoMigrationSucceeded(successCount, durationMillis))
      }
    }
  }

  private fun findWaypoint(photo: PhotoDb): TrailOrWaypoint {
    val trail = getTrailRepository().findByPhotoUuid(photo.uuid)
    val waypoint = waypointRepositoryLazy.value.findByPhotoUuid(photo.uuid)
    // The trail match is preferred; the waypoint is used only when no trail holds the photo, and
    // neither matching throws.
    return trail ?: waypoint!!
  }

  private fun markPhotosFailed(list: List<PhotoDb>) {
    if (FeatureToggles.isEnabled(DebugFlags.UPLOAD_PHOTOS_SERIALLY)) {
      // Serial mode queues one upload per distinct trail uuid; photos held only by waypoints yield
      // null here and are dropped.
      list
          .map {
            getTrailRepository().findByPhotoUuid(it.uuid)?.uuid
          }
          .filterNotNull()
          .distinct()
          .forEach {
            pictureUploaderLazy.value.uploadTrailPhotos(it)
          }
    } else {
      list.forEach { photo ->
        try {
          pictureUploaderLazy.value.uploadPhoto(findWaypoint(photo).id, photo.uuid, false)
        } catch (ex: Exception) {
          // Looked up again here; if this lookup throws, the exception reaches doWork's catch and
          // the job retries.
          val waypoint = findWaypoint(photo)

          if (waypoint.uuid == null) {
            when (waypoint) {
              is TrailDb -> getTrailRepository().update(waypoint) {
                uuid = UUID.randomUUID().toString()
              }
              is WayPointDb -> waypointRepositoryLazy.value.update(waypoint) {
                uuid = UUID.randomUUID().toString()
              }
            }
          }

          // A waypoint reports its parent trail, a trail reports itself; the status falls back to
          // an empty string when neither uuid exists.
          val trailToNotify = if (waypoint is WayPointDb) waypoint.trail?.uuid else waypoint.uuid

          pictureStatusRepositoryLazy.value
              .save(PictureUploadStatus(photo.uuid, trailToNotify ?: "").apply {
                // The status is saved with its attempts exhausted, so this photo is recorded as
                // past its retry limit.
                exhaustAttempts()
              })
        }
      }
    }
  }

  private fun setupThumbnails() {
    val trailResults = getTrailRepository().getAll()
    // Picks the first picture with a non-null url; when none has one, the trail's mainPhotoUrl is
    // overwritten with null.
    val mainPhotos = trailResults
        .filter { it.allPictures.isNotEmpty() }
        .map { trail -> trail to trail.allPictures.find { it.url != null } }
        .map { (trail, photo) -> trail to photo?.url }

    for ((trail, url) in mainPhotos) {
      getTrailRepository().update(trail) {
        mainPhotoUrl = url
      }
    }
  }

  private fun getEventBus(): EventDispatcher {
    return eventBusLazy.value
  }

  private fun getTrailRepository(): TrailRepository {
    return trailRepositoryLazy.value
  }
}
