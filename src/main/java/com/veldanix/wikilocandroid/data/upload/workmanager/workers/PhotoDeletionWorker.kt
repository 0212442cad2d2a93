/*
 * Deletes one uploaded photo on the server and then removes its local PictureUploadStatus record,
 * as a background upload job. doUpload finds the status by photo UUID and keeps that managed
 * object in pictureUploadStatus. It then calls the photo service with the parent and photo ids
 * from the input. The hooks use the held object: onCleanup adds one to the attempt counter that
 * getAttemptCount reads, and reportFailure deletes it, each only while it is still valid and
 * managed.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.base.BaseUploadWorker
import app.sync3.PhotoDeletionFailureHandler
import io.realm.Realm
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.remote.PhotoRepository
import app.repository.PictureUploadStatusStore
import futures.WorkerArguments

class PhotoDeletionWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseUploadWorker<PhotoDeletionWorker.Arguments>(context, workerParams) {

	private val photoService by lazy(SYNCHRONIZED) { get<PhotoRepository>() }
	internal var pictureUploadStatus: PictureUploadStatus? = null

	override val logTag = "PhotoDeletionWorker"

	override fun parseInput(input: Data): Arguments {
		try {
			return Arguments(
				// Non-nullable
				input.getString("argsPhotoUuid")!!,
				input.getLong("argsPhotoId", 0),
				input.getLong("argsParentSpaId", 0)
			)
		} catch (e: Exception) {
			failWithMessage(cause = e)
		}
	}

	override fun getAttemptCount(arguments: Arguments): Int {
		val realm = this.realm
		val pictureUploadStatusStore by inject<PictureUploadStatusStore> { parametersOf(lazyOf(realm)) }
		val dbPictureUploadStatus =
			pictureUploadStatusStore.findByPictureUuid(arguments.photoUuid)

		// A missing record or counter yields zero attempts.
		return dbPictureUploadStatus?.numUploadAttempts?.get()?.toInt() ?: 0
	}

	override fun reportFailure(e: Exception) {
		logException(e)

		val dbPictureUploadStatus = pictureUploadStatus
		// Checking isValid skips an object whose row was already deleted, for example after a
		// successful run.
		if (dbPictureUploadStatus != null && dbPictureUploadStatus.isValid && dbPictureUploadStatus.isManaged) {
			val realm = this.realm
			val pictureUploadStatusStore by inject<PictureUploadStatusStore> {
				parametersOf(lazyOf(realm))
			}
			pictureUploadStatusStore.delete(dbPictureUploadStatus)
		}
	}

	override fun onCleanup() {
		val dbPictureUploadStatus = pictureUploadStatus
		if (dbPictureUploadStatus != null && dbPictureUploadStatus.isValid && dbPictureUploadStatus.isManaged) {
			val realm = this.realm
			val pictureUploadStatusStore by inject<PictureUploadStatusStore> { parametersOf(lazyOf(realm)) }
			pictureUploadStatusStore.update(dbPictureUploadStatus) {
				numUploadAttempts.increment(1)
			}
		}
	}

	override fun doUpload(realm: Realm, arguments: Arguments): Result {
		val pictureUploadStatusStore = inject<PictureUploadStatusStore> {
			parametersOf(lazyOf(realm))
		}

		val dbPictureUploadStatus =
			pictureUploadStatusStore.value.findByPictureUuid(arguments.photoUuid)

		// This check sits outside the try, so a missing record is not routed through handleError.
		if (dbPictureUploadStatus == null) {
			failWithMessage("Missing PictureUploadStatus (photoUuid=${arguments.photoUuid})")
		}
		pictureUploadStatus = dbPictureUploadStatus

		try {
			// Blocks until the server call finishes; a failure is thrown into the catch.
			photoService.deletePhoto(
				arguments.parentSpaId,
				arguments.photoId
			).blockingAwait()

			// The local status is removed only after the server deletion succeeded.
			pictureUploadStatusStore.value.delete(pictureUploadStatus!!)
		} catch (e: Exception) {
			logException(e)
			return handleError(
				e,
				PhotoDeletionFailureHandler(
					e,
					this,
					pictureUploadStatusStore
				)
			)
		}

		return Result.success()
	}

	class Arguments(
		val photoUuid: String,
		val photoId: Long,
		val parentSpaId: Long
	) : WorkerArguments()
}
