/*
 * Uploads a trail's local edits as a background job. It loads the trail and its edit status by
 * uuid, sends a TrailEditCall through BaseDataProvider.fetch, and queues the trail's photos for
 * upload. On success it deletes the status and moves the trail from the notMarkedToUpload list to
 * the own list. The trail DAO, status DAO and photo service are all created by Koin with the
 * worker's realm and resolved lazily. Errors go to handleError, where onFailure marks the status's
 * attempts exhausted and onRetry updates its counter.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.dataprovider.BaseDataProvider
import com.veldanix.wikilocandroid.dataprovider.model.TrailDb
import com.veldanix.wikilocandroid.dataprovider.model.TrailUploadStatus
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers.base.BaseRealmWorker
import app.core.shared.data.TrailEditCall
import app.core.shared.data.dao.TrailDao
import app.core.shared.data.dao.TrailUploadStatusDao
import app.core.shared.data.dao.extensions.addToList
import app.core.shared.data.dao.extensions.removeFromList
import app.core.shared.data.upload.workmanager.PhotoUploadService
import app.core.shared.data.upload.workmanager.workers.args.WorkerArgs
import app.core.shared.features.FeatureToggles
import app.core.shared.features.config.flags.DebugFlags
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class TrailEditWorker(context: Context, parameters: WorkerParameters) : BaseRealmWorker<TrailEditWorker.EditArgs>(context, parameters) {

  private val trailDbProviderLazy = inject<TrailDao> { parametersOf(realm) }

  /**
   * Stays null if no status exists; onFailure and onRetry then do nothing.
   */
  private var uploadStatus: TrailUploadStatus? = null
  private val statusHandlerLazy = inject<TrailUploadStatusDao> { parametersOf(realm) }

  private val statusHandler: TrailUploadStatusDao
    get() = statusHandlerLazy.value

  private val photoUploadLazy = inject<PhotoUploadService> { parametersOf(realm) }

  override fun parseInput(inputData: Data): EditArgs = try {
    // The string stored under argsTrailId is used as the trail uuid.
    EditArgs(inputData.getString("argsTrailId")!!)
  } catch (e: Exception) {
    fail("Missing trailUuid")
  }

  override fun runWork(arguments: EditArgs): Result {
    logMessage("uploading trail edits for trail with uuid=${arguments.trailUuid}")

    // Loaded before the try block, so the failure and retry callbacks can reach it even if a later
    // step throws; a null value is only rejected inside the try.
    uploadStatus = statusHandler.getStatus(arguments.trailUuid)

    try {
      val trailDb = trailDbProviderLazy.value.findTrail(arguments.trailUuid)
      // A missing trail also clears the status records for that uuid before failing. Because fail
      // never returns, trailDb is smart-cast to non-null below.
      if (trailDb == null) {
        statusHandler.removeStatusForTrail(arguments.trailUuid)
        fail("Missing trail for edit (trailUuid=${arguments.trailUuid})")
      }

      uploadStatus ?: fail("Missing edit status (trailUuid=${arguments.trailUuid})")

      // A stopped worker returns retry() before contacting the server, so the status and the trail
      // lists are left unchanged.
      if (isStopped) {
        logMessage("the worker is stopped. Exiting...")
        return retry()
      }

      BaseDataProvider.fetch(TrailEditCall(trailDb.id), forceServerFetch = true, singleRequest = false, refreshQueued = true).h()

      trailDbProviderLazy.value.updateTrail(trailDb) { }

      uploadPhotos(trailDb)

      // The status is deleted and the lists are changed only after the edit call and the photo
      // queueing finished without throwing.
      uploadStatus?.also {
        statusHandler.deleteStatus(it)
        trailDb.addToList(TrailListDb.Type.own)
        trailDb.removeFromList(TrailListDb.Type.notMarkedToUpload)
      } ?: throw NullPointerException()

      return Result.success()

    } catch (error: Exception) {
      logger.logError(error)
      return handleError(error) { onFailure(error) }
    }
  }

  /**
   * The stored numUploadAttempts is preferred; runAttemptCount is used when there is no status or
   * no counter.
   */
  override fun getAttemptCount(arguments: EditArgs): Int =
      statusHandler.getStatus(arguments.trailUuid)?.numUploadAttempts?.j()?.toInt() ?: runAttemptCount

  override fun onFailure(error: Exception?) {
    error?.let { logger.logError(error) }
    uploadStatus?.let {
      if (!it.isValid || !it.isManaged) return@let
      // The record is kept but marked with exhausted attempts; it is not deleted.
      statusHandler.updateStatus(it) { exhaustAttempts() }
    }
  }

  override fun onRetry() {
    // The valid-and-managed check runs before updateStatus, so records that are invalid or
    // unmanaged are never passed to the DAO.
    uploadStatus?.let { status -> if (status.isValid && status.isManaged) statusHandler.updateStatus(status) { numUploadAttempts.q(1) } }
  }

  private fun logMessage(message: String) = logger.log("TrailEditWorker: $message")

  private fun uploadPhotos(trailDb: TrailDb) {
    // With the debug flag on, the whole trail is queued by uuid. Otherwise each photo that is not
    // yet uploaded is queued separately by trail id and photo uuid with false. A null photo list
    // queues nothing.
    if (FeatureToggles.isEnabled(DebugFlags.UPLOAD_PHOTOS_SERIALLY)) {
      photoUploadLazy.value.enqueueTrailPhotos(trailDb.uuid)
    } else {
      trailDb.photos?.filter { !it.isUploaded }?.forEach { photoUploadLazy.value.enqueuePhoto(trailDb.id, it.uuid, false) }
    }
  }

  class EditArgs(val trailUuid: String) : WorkerArgs()
}
