/*
 * Deletes a trail on the server as a background job and then removes the trail's pending deletion
 * status record. The input data supplies the trail uuid and numeric id. runWork loads the status
 * for the uuid, sends a TrailDeleteCall through BaseDataProvider.fetch, and deletes the status
 * only after that call returns. Errors are logged and passed to handleError, which can call
 * onFailure (drop the status) or onRetry (update its numUploadAttempts). getAttemptCount reads
 * that stored counter back.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.dataprovider.BaseDataProvider
import com.veldanix.wikilocandroid.dataprovider.model.TrailUploadStatus
import com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers.base.BaseRealmWorker
import app.core.shared.data.TrailDeleteCall
import app.core.shared.data.dao.TrailUploadStatusDao
import app.core.shared.data.upload.workmanager.workers.args.WorkerArgs
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class TrailDeletionWorker(context: Context, parameters: WorkerParameters) : BaseRealmWorker<TrailDeletionWorker.DeletionArgs>(context, parameters) {

  /**
   * Set in runWork before the server call; onFailure and onRetry do nothing while it is still
   * null.
   */
  private var uploadStatus: TrailUploadStatus? = null

  /**
   * The DAO is created by Koin with this worker's realm as its parameter and is resolved on first
   * use through the getter below.
   */
  private val statusHandlerLazy = inject<TrailUploadStatusDao> { parametersOf(realm) }

  private val statusHandler: TrailUploadStatusDao
    get() = statusHandlerLazy.value

  /**
   * A missing uuid makes the non-null assertion throw, and that error is passed to fail; a missing
   * trailId reads as 0 instead.
   */
  override fun parseInput(inputData: Data): DeletionArgs = try {
    DeletionArgs(trailUuid = inputData.getString("argsTrailUuid")!!, trailId = inputData.getLong("argsTrailId", 0))
  } catch (e: Exception) {
    fail(cause = e)
  }

  override fun runWork(arguments: DeletionArgs): Result {
    realm.value.l()

    val status = statusHandler.getStatus(arguments.trailUuid)
    // A missing status stops the work before any server request is made.
    if (status != null) uploadStatus = status else fail("Missing deletion status: (trailId=${arguments.trailId}, trailUuid=${arguments.trailUuid})")

    try {
      realm.value.l()
      BaseDataProvider.fetch(TrailDeleteCall(arguments.trailId), forceServerFetch = true, singleRequest = false, refreshQueued = true).h()

      realm.value.l()

      // If uploadStatus is null here, the thrown exception is handled in the catch block like any
      // other error.
      uploadStatus?.also { statusHandler.deleteStatus(it) } ?: throw NullPointerException()

      return Result.success()
    } catch (error: Exception) {
      realm.value.l()

      logger.logError(error)
      return handleError(error) { onFailure(error) }
    }
  }

  /**
   * The attempt count stored on the status record is used when there is one; otherwise
   * WorkManager's runAttemptCount is used.
   */
  override fun getAttemptCount(arguments: DeletionArgs): Int =
      statusHandler.getStatus(arguments.trailUuid)?.numUploadAttempts?.j()?.toInt() ?: runAttemptCount

  override fun onFailure(error: Exception?) {
    error?.let { logger.logError(error) }
    uploadStatus?.let {
      // Records that are no longer valid or are unmanaged are skipped, so deleteStatus only gets
      // live, managed records.
      if (!it.isValid || !it.isManaged) return@let
      statusHandler.deleteStatus(it)
    }
  }

  override fun onRetry() {
    uploadStatus?.let { status -> statusHandler.updateStatus(status) { if (status.isValid && status.isManaged) numUploadAttempts.q(1) } }
  }

  class DeletionArgs(val trailUuid: String, val trailId: Long) : WorkerArgs()

}
