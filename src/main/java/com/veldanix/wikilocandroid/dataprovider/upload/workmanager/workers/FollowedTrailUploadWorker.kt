/*
 * Uploads one followed trail, named by a uuid in the work input, as a BaseRealmWorker that
 * provides the Realm, error reporter and retry handling. performWork loads the stored record,
 * sends it through FollowedTrailUploadCall and then marks it uploaded. Errors are reported and
 * passed to handleError with a RetryAction. The onRetry and onFailure hooks act on the managed
 * record kept in followedTrail: a retry increments its tries, and onFailure removes it.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import app.core.base.data.repository.FollowedTrailRepository
import app.core.base.data.upload.FollowedTrailUploadCall
import app.core.base.data.upload.FollowedTrailUploader
import app.core.base.data.upload.queue.worker.RetryAction
import app.core.base.data.upload.queue.worker.args.WorkerArgs
import app.core.base.realm.RealmHolder
import com.veldanix.wikilocandroid.dataprovider.BaseDataProvider
import com.veldanix.wikilocandroid.data.model.FollowedTrail
import com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers.base.BaseRealmWorker
import org.koin.core.inject

class FollowedTrailUploadWorker(
    context: Context,
    workerParams: WorkerParameters
): BaseRealmWorker<FollowedTrailUploadWorker.Arguments>(context, workerParams) {

    private val followedTrailRepository: Lazy<FollowedTrailRepository> = inject(parameters = RealmHolder(realm))
    private val followedTrailUploader: Lazy<FollowedTrailUploader> = inject()
    var followedTrail: FollowedTrail? = null

    override fun parseInput(inputData: Data): Arguments {
        try {
            // A missing key makes !! throw, and the catch turns that into fail, which cannot
            // return normally because this catch block yields no Arguments.
            return Arguments(inputData.getString("argsFollowedTrailUuid")!!)
        } catch (e: Exception) {
            fail(cause = e)
        }
    }

    override fun performWork(workerArgs: Arguments): Result {
        try {
            // The managed trail is kept in followedTrail so that onFailure and onRetry can update
            // it; the upload call gets a detached copy.
            followedTrail = followedTrailRepository.value.findByUuid(workerArgs.followedTrailUuid)
                ?: fail("FollowedTrail doesn't exist (followedTrailUuid=${workerArgs.followedTrailUuid})")

            BaseDataProvider.getDisposables()
                .f(BaseDataProvider.createObservable(FollowedTrailUploadCall(followedTrailUploader.value, followedTrail!!.let { it.realm.copyFromRealm(it) }), true, false, true).w())

            // Reached only when the upload chain above did not throw.
            followedTrailRepository.value.markAsUploaded(workerArgs.followedTrailUuid)

            return Result.success()
        } catch (e: Exception) {
            errorReporter.report(e)
            return handleError(e, RetryAction(this, e, workerArgs))
        }
    }

    override fun getMaxAttempts(workerArgs: Arguments): Int {
        // The limit is read from the stored record's tries field, or is WorkerCodes.DEFAULT_TRIES
        // once the record no longer exists.
        return followedTrailRepository.value.findByUuid(workerArgs.followedTrailUuid)?.tries
            ?: WorkerCodes.DEFAULT_TRIES
    }

    override fun onFailure(cause: Exception?) {
        cause?.let {
            errorReporter.report(it)
        }
        followedTrail?.let {
            // The check skips a record that is already deleted or not managed by Realm, so remove
            // is called only on a live stored object.
            if (it.isValid && it.isManaged) {
                followedTrailRepository.value.remove(it)
            }
        }
    }

    override fun onRetry() {
        followedTrail?.let {
            if (it.isValid && it.isManaged) {
                followedTrailRepository.value.update(it) {
                    tries++
                }
            }
        }
    }

    class Arguments(
        val followedTrailUuid: String
    ): WorkerArgs()
}
