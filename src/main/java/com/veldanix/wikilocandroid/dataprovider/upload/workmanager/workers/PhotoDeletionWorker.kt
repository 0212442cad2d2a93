/*
 * Deletes one uploaded photo on the server as background work. The input data gives a photo UUID,
 * a photo id and a parent id. The worker looks up the local PictureUploadStatus for that UUID,
 * then blocks until the login check and a PhotoQuery fetch finish, and finishes the status on
 * success. currentStatus is set in doWork and read by the onFailure and onRetry overrides, which
 * do nothing if it was never set. The code calls realm.refresh() before each status read or write.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.dataprovider.BaseDataProvider
import com.veldanix.wikilocandroid.dataprovider.model.PictureUploadStatus
import com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers.base.BaseRealmWorker
import shared.modules.main.data.PhotoQuery
import shared.modules.main.data.SessionTokenManager
import shared.modules.main.data.status.PictureUploadStatusManager
import shared.modules.main.data.work.upload.worker.FailureHandler
import shared.modules.main.data.work.upload.worker.args.WorkerArgs
import shared.modules.main.realm.RealmHolder

class PhotoDeletionWorker(context: Context, workerParams: WorkerParameters) : BaseRealmWorker(context, workerParams) {
    private val dataProvider: SessionTokenManager
            by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<SessionTokenManager>() }

    private var currentStatus: PictureUploadStatus? = null

    private val realmHolder: RealmHolder = RealmHolder(realmLazy)

    private val statusManager: PictureUploadStatusManager
            by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<PictureUploadStatusManager>(null, realmHolder) }

    override fun doWork(arguments: WorkerArgs): Result {
        arguments as DeletionArguments
        realm.refresh()

        // The status must exist before any network call; a missing record goes to fail with the
        // UUID in the message.
        currentStatus = statusManager.getStatus(arguments.photoUuid) ?: fail("Missing PictureUploadStatus (photoUuid=${arguments.photoUuid})")

        return try {
            realm.refresh()
            // the data provider is resolved before the token check and the API call
            with(dataProvider) {
                // blockingGet holds the worker thread until the login Completable completes and
                // the fetch emits its first item. firstOrError turns an empty stream into an
                // error, and any error lands in the catch below.
                BaseDataProvider.loggedInCompletable().andThen(
                    BaseDataProvider.fetch(PhotoQuery(arguments.parentSpaId, arguments.photoId), true, false, true).firstOrError()
                ).blockingGet()
            }

            realm.refresh()
            statusManager.finish(currentStatus!!)
            Result.success()
        } catch (e: Exception) {
            realm.refresh()
            logger.e(e)
            handleError(e, FailureHandler(this, e))
        }
    }

    override fun getAttemptCount(arguments: WorkerArgs): Int {
        arguments as DeletionArguments
        // If no status record exists, this returns the default attempt count instead of 0.
        return statusManager.getStatus(arguments.photoUuid)?.numUploadAttempts?.get()?.toInt() ?: WorkerCodes.DEFAULT_ATTEMPT_COUNT
    }

    override fun onFailure(e: Exception?) {
        e?.let(logger::e)

        // Each status change first checks that the Realm object is still valid and managed, since
        // the record may have been deleted since doWork read it.
        currentStatus?.let { status ->
            if (status.isValid && status.isManaged) statusManager.finish(status)
        }
    }

    override fun onRetry() {
        currentStatus?.let { status ->
            if (status.isValid && status.isManaged) statusManager.update(status) {
                numUploadAttempts.increment(1)
            }
        }
    }

    override fun parseInput(inputData: Data): WorkerArgs {
        return try {
            // A missing UUID throws a NullPointerException, which the catch passes to fail.
            // Missing ids silently become 0.
            DeletionArguments(inputData.getString("argsPhotoUuid")!!, inputData.getLong("argsPhotoId", 0), inputData.getLong("argsParentSpaId", 0))
        } catch (e: Exception) {
            fail(ex = e)
        }
    }

    class DeletionArguments(val photoUuid: String, val photoId: Long, val parentSpaId: Long): WorkerArgs()
}
