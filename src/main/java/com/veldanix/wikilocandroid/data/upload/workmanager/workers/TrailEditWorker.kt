/*
 * Uploads a trail's local edits to the server from a background job. After a successful upload it
 * schedules the photo upload, removes the upload-status row, makes sure the user's own trail list
 * exists and files the trail under notMarkedToUpload when it is not in that list. It also updates
 * the user's trail counts when the privacy level changed. The status row found by UUID is kept in
 * `status`: errors and reportFailure exhaust its attempts, while onCleanup adds one attempt, which
 * getAttemptCount reads back.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import app.remote.TrailRequestHelper
import futures.WorkerArguments
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.base.BaseUploadWorker
import io.realm.Realm
import io.realm.kotlin.where
import network.NetworkPolicy
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.repository.TrailStore
import app.repository.TrailUploadStatusStore
import app.repository.UserStore
import trailhelpers.addToTrailList
import app.oblarel.CreateTrailListTransaction
import app.realm.UploadScheduler

class TrailEditWorker(context: Context, workerParams: WorkerParameters) :
    BaseUploadWorker<TrailEditWorker.EditArguments>(context, workerParams) {

    private val uploader by lazy { get<TrailRequestHelper>() }
    internal var status: TrailUploadStatus? = null

    override fun doUpload(realm: Realm, arguments: EditArguments): Result {
        logMessage("uploading trail edits for trail with uuid=${arguments.trailUuid}")

        val trailStore by inject<TrailStore> { parametersOf(lazyOf(realm)) }
        val uploadStatusStore by inject<TrailUploadStatusStore> { parametersOf(lazyOf(realm)) }
        val userStore by inject<UserStore> { parametersOf(lazyOf(realm)) }

        // May be null here; it is checked only after the trail lookup, so a missing trail is
        // reported first.
        this.status = uploadStatusStore.findUploadStatus(arguments.trailUuid)

        return try {
            val trail = trailStore.findByUuid(arguments.trailUuid)
                ?: run {
                    // The status row is deleted by UUID before failing, so it does not outlive the
                    // trail it refers to.
                    uploadStatusStore.deleteUploadStatus(arguments.trailUuid)
                    failWithMessage("Missing trail for edit (trailUuid=${arguments.trailUuid})")
                }

            status ?: failWithMessage("Missing edit status (trailUuid=${arguments.trailUuid})")

            // Checked before the network call, so a stopped worker asks for a retry without
            // uploading.
            if (this.isStopped) {
                logMessage("the worker is stopped. Exiting...")
                return Result.retry()
            }

            // The edit time is stamped only if it is not already set. It is cleared after the
            // upload, so it stays set if editTrail throws.
            if (trail.ownDataLastEdition == null) {
                trailStore.update(trail) { ownDataLastEdition = System.currentTimeMillis() }
            }

            // blockingAwait blocks until the edit request completes and throws if it fails, which
            // skips every later step.
            uploader.editTrail(trail).blockingAwait()

            trailStore.update(trail) { ownDataLastEdition = null }
            // Runs before the status is deleted, so if NetworkPolicy.fromIntValue returns null the !!
            // throws and the catch below still finds the status row.
            schedulePhotosUpload(trail = trail, networkPolicy = arguments.networkPolicy)
            uploadStatusStore.deleteUploadStatusObject(status!!)

            // The user's own trail list is created when it does not exist yet
            val own = TrailListDb.Type.own
            var yourTrails = realm.where<TrailListDb>()
                .equalTo("typeDescription", own.name)
                .findFirst()
            if (yourTrails == null) {
                val trans = CreateTrailListTransaction(own)
                realm.executeTransaction(trans)
                // The transaction returns the list it created, and that value is cast to
                // TrailListDb here.
                yourTrails = trans.value as TrailListDb
            }

            // Matches trails by id. For example, if the own list holds ids 5 and 9 and this trail
            // is 7, this is true and the trail goes into notMarkedToUpload.
            var notInOwnTrails = yourTrails.trails.none { it.id == trail.id }

            if (notInOwnTrails) {
                trail.addToTrailList(TrailListDb.Type.notMarkedToUpload)
            }
            with(arguments) {
                // The count is updated only when the privacy changed, for example from public to
                // private, and it uses the new level.
                if (oldPrivacy != newPrivacy) {
                    val user = userStore.getLoggedUser()?.user
                    if (user != null) {
                        userStore.updateUser(user) { updateTrailCount(newPrivacy) }
                    }
                }
            }
            Result.success()
        } catch (exception: Exception) {
            logException(exception)
            handleError(exception) {
                // If the failure happens after the row was deleted, isValid is false and the row
                // is skipped; otherwise its attempts are exhausted.
                status?.takeIf { it.isValid && it.isManaged }
                    ?.let { uploadStatusStore.updateUploadStatus(it) { exhaustAttempts() } }
                Result.failure()
            }
        }
    }

    private fun schedulePhotosUpload(trail: TrailDb, networkPolicy: Int) {
        inject<UploadScheduler> { parametersOf(lazyOf(realm)) }.value.enqueuePhotosUpload(
            trail.uuid,
            false,
            NetworkPolicy.fromIntValue(networkPolicy)!!
        )
    }


    class EditArguments(
        val trailUuid: String,
        val oldPrivacy: TrailDb.PrivacyLevel,
        val newPrivacy: TrailDb.PrivacyLevel,
        val networkPolicy: Int
    ) : WorkerArguments()


    /**
     * Returns 0 when there is no status row or its counter is null.
     */
    override fun getAttemptCount(arguments: EditArguments): Int {
        inject<TrailUploadStatusStore> { parametersOf(lazyOf(realm)) }.value.findUploadStatus(
            arguments.trailUuid
        )?.numUploadAttempts?.get()?.let { return it.toInt() }
        return 0
    }

    override fun reportFailure(exception: Exception) {
        logException(exception)
        // Unlike the deletion worker, this keeps the row and exhausts its attempts instead of
        // deleting it.
        status?.let {
            if (it.isValid && it.isManaged) {
                inject<TrailUploadStatusStore> { parametersOf(lazyOf(realm)) }.value.updateUploadStatus(
                    it
                ) {
                    exhaustAttempts()
                }
            }
        }
    }

    override fun parseInput(inputData: Data): EditArguments {
        return try {
            // A missing key makes !! throw, and the catch rewraps it with failWithMessage.
            val trailUuid = inputData.getString("argsTrailId")!!
            val oldPrivacy = inputData.getString("argsOldPrivacy").let { privacy ->
                TrailDb.PrivacyLevel.from(
                    privacy
                )
            }
            val newPrivacy = inputData.getString("argsNewPrivacy").let { privacy ->
                TrailDb.PrivacyLevel.from(
                    privacy
                )
            }
            // When the key is missing, the int value of FOLLOW_GLOBAL_SETTING is used.
            val networkPolicy =
                inputData.getInt("argsUploadMode", NetworkPolicy.FOLLOW_GLOBAL_SETTING.intValue)
            EditArguments(trailUuid, oldPrivacy, newPrivacy, networkPolicy)
        } catch (exception: Exception) {
            failWithMessage("Error parsing arguments", exception)
        }
    }

    override fun onCleanup() {
        // Adds one attempt to the counter that getAttemptCount reads, but only while the row is
        // still a live Realm object.
        status?.let {
            if (it.isValid && it.isManaged) {
                inject<TrailUploadStatusStore> { parametersOf(lazyOf(realm)) }.value.updateUploadStatus(it) {
                    numUploadAttempts.increment(1)
                }
            }
        }
    }

    override val logTag = "TrailEditWorker"

}
