/*
 * A worker that clears stuck uploads. It refreshes one lazily opened Realm and discards trail
 * uploads that are still unsynced after at least five attempts. It then collects photos that have
 * a parent and either no upload status or at least five attempts. With UPLOAD_PHOTOS_SERIALLY
 * enabled, it discards photo uploads once per owning trail; otherwise it retries each photo on its
 * own. Every store comes from Koin with the same Realm. The Realm is closed in finally, and any
 * logged error makes the result a failure.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import app.feature.AppFeature
import app.realm.UploadScheduler
import app.repository.PhotoStore
import app.repository.PictureUploadStatusStore
import app.repository.TrailStore
import app.repository.TrailUploadStatusStore
import app.repository.WayPointStore
import feature.flags.FeatureFlags
import io.realm.Realm
import logging.ErrorLogger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class FixUploadPhotosWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams), KoinComponent {

    // Realm instance handed to every injected dependency and closed when the work ends
    private val realm = lazy {
        Realm.getDefaultInstance()
    }

    /**
     * Each dependency is resolved on first access and receives the Lazy wrapper rather than an
     * opened Realm. SYNCHRONIZED makes that first resolution thread-safe.
     */
    private val wayPointRepository by inject<WayPointStore>(mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(realm) }
    private val trailRepository by inject<TrailStore>(mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(realm) }
    private val trailUploadStatusRepository by inject<TrailUploadStatusStore>(mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(realm) }
    private val pictureUploadStatusRepository by inject<PictureUploadStatusStore>(mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(realm) }
    private val photoRepository by inject<PhotoStore>(mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(realm) }

    private val uploadManager by inject<UploadScheduler>(mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(realm) }
    private val errorLogger by inject<ErrorLogger>(mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(realm) }

    override fun doWork(): ListenableWorker.Result {
        // Counts errors across every step. The loops keep going after a single error, and any
        // count above 0 turns the result into failure.
        var failed = 0

        try {
            try {
                // Refresh brings this Realm up to date with writes made on other threads before
                // the queries below read it.
                realm.value.refresh()

                trailRepository.findAll().filter { trail ->
                    val uploadStatus = trailUploadStatusRepository.findUploadStatus(trail.uuid)
                    // A trail qualifies only if it has a status record, has no syncedAt and has
                    // five or more attempts. A null counter counts as 0, so a trail at 4 attempts
                    // is left alone.
                    uploadStatus != null && uploadStatus.syncedAt == null &&
                        (uploadStatus.numUploadAttempts.get() ?: 0) >= 5
                }.forEach { trail ->

                    try {
                        uploadManager.discardTrailUpload(trail.uuid)
                    } catch (e: Exception) {
                        errorLogger.logError(e)
                        failed++
                    }
                }

                photoRepository
                    .findAll()
                    .filter { photo ->
                        val uploadStatus = pictureUploadStatusRepository.findByPictureUuid(photo.uuid)
                        // A photo whose parent can't be found gets Long.MIN_VALUE from
                        // findParentId and is skipped. A photo with no status record counts as
                        // failed.
                        findParentId(photo.uuid) > 0
                        && (uploadStatus == null || (uploadStatus.numUploadAttempts.get() ?: 0) >= 5)
                    }.let { failedPhotos ->
                        if (FeatureFlags.isFeatureEnabled(AppFeature.UPLOAD_PHOTOS_SERIALLY)) {
                            // Through toSet, several failed photos of one trail lead to a single
                            // discardPhotoUpload call. Photos whose trail isn't found are dropped
                            // by mapNotNull. Errors here are not caught per trail, so the first
                            // one stops the remaining calls and the outer catch counts it once.
                            failedPhotos
                                .map {
                                    trailRepository.findByPhotoUuid(it.uuid)
                                }
                                .mapNotNull { it?.uuid }
                                .toSet()
                                .forEach { trailUuid ->
                                    uploadManager.discardPhotoUpload(trailUuid)
                                }
                        } else {
                            failedPhotos.forEach { photo ->
                                try {
                                    val parentId = findParentId(photo.uuid)
                                    if (parentId > 0) {
                                        uploadManager.retryPhotoUpload(parentId, photo.uuid, false)
                                    }
                                } catch (e: Exception) {
                                    errorLogger.logError(e)
                                    failed++
                                }
                            }
                        }
                    }
            } catch (e: Exception) {
                errorLogger.logError(e)
                failed++
            }
        } finally {
            // Closing in finally releases the Realm on both the success and the error path.
            realm.value.close()
        }

        return if (failed > 0) ListenableWorker.Result.failure() else ListenableWorker.Result.success()
    }

    /**
     * Gives the id of the waypoint holding the photo, or else the id of the trail holding it.
     * Long.MIN_VALUE means neither was found.
     */
    fun findParentId(photoUuid: String): Long {
        val wayPoint = wayPointRepository.findWayPointByPhotoUuid(photoUuid)
        val parentId = if (wayPoint != null) wayPoint.id else trailRepository.findByPhotoUuid(photoUuid)?.id
        return parentId ?: Long.MIN_VALUE
    }
}
