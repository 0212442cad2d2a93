/*
 * Turns trail and waypoint uploads, edits, deletions and photo uploads into WorkManager one-time
 * jobs, first recording an upload status for each in a Realm-backed store. Each enqueue method
 * looks up the trail, waypoint or photo and may log or stop there. It then saves the status and
 * builds a request with tags, input keys, a network constraint and linear backoff, and enqueues it
 * as unique work with REPLACE. Trail upload, edit and deletion all use the trail UUID as the work
 * name, so a new one replaces any still-pending job of another kind for that trail. The saved
 * statuses drive isPendingUpload, canRetryUpload and retryFailedUploads, and the discard methods
 * cancel the work and delete those statuses.
 */
package app.realm

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.repository.PhotoStore
import app.repository.PictureUploadStatusStore
import app.repository.TrailStore
import app.repository.TrailUploadStatusStore
import app.repository.WayPointStore
import app.repository.WaypointUploadStatusRepository
import app.settings.UploadPreference
import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.PhotoUploadWorker
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.SerialPhotosUploadWorker
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.TrailDeletionWorker
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.TrailEditWorker
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.TrailUploadWorker
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.WaypointEditWorker
import io.realm.Realm
import java.util.concurrent.TimeUnit
import logging.ErrorLogger
import network.NetworkPolicy
import koin.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/** The linear retry step of the upload work, in minutes: the n-th retry waits n steps. */
const val UPLOAD_WM_BACKOFF_VALUE = 1L

/**
 * Keeps no mutable state of its own: what is pending lives in the status stores and in
 * WorkManager, so several instances see the same queue.
 */
class UploadScheduler(
	val workManager: WorkManager,
	private val wifiOnlyUploadsPreference: UploadPreference,
	val exceptionLogger: ErrorLogger,
	lazyRealm: Lazy<Realm>
) : KoinComponent {

	/**
	 * Each store is resolved from Koin on first access and gets the same lazyRealm as its
	 * parameter, so all six stores share one Realm source.
	 */
	val trailRepository: TrailStore by inject(parameters = { parametersOf(lazyRealm) })
	val uploadStatusRepository: TrailUploadStatusStore by inject(parameters = { parametersOf(lazyRealm) })
	private val syncStatusRepository: PhotoStore by inject(parameters = { parametersOf(lazyRealm) })
	val pictureUploadStatusRepository: PictureUploadStatusStore by inject(parameters = { parametersOf(lazyRealm) })
	val waypointRepository: WayPointStore by inject(parameters = { parametersOf(lazyRealm) })
	val waypointUploadStatusRepository: WaypointUploadStatusRepository by inject(parameters = { parametersOf(lazyRealm) })
	// API functions

	fun enqueueTrailEdit(
		trailUuid: String,
		oldPrivacy: TrailDb.PrivacyLevel,
		newPrivacy: TrailDb.PrivacyLevel,
		uploadMode: NetworkPolicy
	) {
		// A missing trail and a trail with no edit timestamp both take the same logging path, and
		// neither stops the edit from being queued.
		val originalTrail = trailRepository.findByUuid(trailUuid)

		if (originalTrail?.ownDataLastEdition == null) {

			exceptionLogger.logException(
				Exception(
					"edit_trail_with_null_edit_timestamp"
				)
			)
		}


		// The status is saved before the work is enqueued, so isPendingUpload already reports the
		// trail as pending while the job waits for its network constraint.
		uploadStatusRepository.saveUploadStatus(TrailUploadStatus(trailUuid))

		val workRequest =
			OneTimeWorkRequest.Builder(TrailEditWorker::class.java)
				.addTag("tagUpload")
				.addTag("tagTrailEdit")
				.addTag("trail_" + trailUuid)
				.setInputData(workDataOf(
					"argsTrailId" to trailUuid,
					"argsOldPrivacy" to oldPrivacy.value,
					"argsNewPrivacy" to newPrivacy.value,
					"argsUploadMode" to uploadMode.intValue,
				))
				.setConstraints(
					Constraints.Builder()
						.setRequiredNetworkType(toNetworkType(uploadMode))
						.build()
				)
				.setBackoffCriteria(
					BackoffPolicy.LINEAR,
					UPLOAD_WM_BACKOFF_VALUE,
					TimeUnit.MINUTES
				)
				.build()

		// Because upload and deletion use the same trail UUID as the work name, this edit replaces
		// a pending upload or deletion of the same trail, and the other way round.
		workManager.enqueueUniqueWork(
			/*workName = */ trailUuid,
			/*existingWorkPolicy = */ ExistingWorkPolicy.REPLACE,
			/*work = */ workRequest
		)
	}


	fun enqueueWaypointEdit(
		waypointUuid: String,
		uploadMode: NetworkPolicy
	) {

		// A waypoint that cannot be found and one with no trail both end here, logged and returned
		// before any status is saved or work queued.
		val originalTrailUuid =
			waypointRepository.findWayPointByUuid(waypointUuid)?.trail?.uuid
				?: run {

					exceptionLogger.logException(
						IllegalArgumentException("Orphan waypoint. waypointUuid: $waypointUuid")
					)

					return
				}


		val wp = waypointRepository.findWayPointByUuid(waypointUuid)

		// A null edit timestamp is only logged; the status is still saved and the edit still
		// queued.
		if (wp?.ownDataLastEdition == null) {

			exceptionLogger.logException(
				Exception(
					"edit_waypoint_with_null_edit_timestamp"
				)
			)
		}

		// Unlike the trail statuses, the waypoint status also stores its trail UUID, taken from
		// the lookup above.
		waypointUploadStatusRepository.save(
			WaypointUploadStatus(
				waypointUuid = waypointUuid,
				trailUuid = originalTrailUuid,
				uploadMode = uploadMode.intValue
			)
		)


		// The work carries both a trail tag and a waypoint tag, so WorkManager queries by either
		// tag find it.
		val workRequest = OneTimeWorkRequest.Builder(WaypointEditWorker::class.java)
			.addTag("tagUpload")
			.addTag("tagWaypointEdit")
			.addTag("trail_" + originalTrailUuid)
			.addTag("waypoint_" + waypointUuid)
			.setInputData(
				workDataOf(
					"argsWaypointUuid" to waypointUuid,
					"argsUploadMode" to uploadMode.intValue
				)
			)
			.setConstraints(
				Constraints.Builder()
					.setRequiredNetworkType(toNetworkType(uploadMode))
					.build()
			)
			.setBackoffCriteria(
				BackoffPolicy.LINEAR,
				UPLOAD_WM_BACKOFF_VALUE,
				TimeUnit.MINUTES
			)
			.build()

		// The unique name is the waypoint UUID, so a second edit of the same waypoint replaces the
		// first while it is still pending, and never touches the trail's own work.
		workManager.enqueueUniqueWork(
			/*workName = */ waypointUuid,
			/*existingWorkPolicy = */ ExistingWorkPolicy.REPLACE,
			/*work = */ workRequest
		)

	}

	/**
	 * Queues the server-side deletion of a trail that has a server id. A missing trail is only
	 * logged, and an id of 0 or less queues nothing. The upload status is saved before the work is
	 * enqueued.
	 */
	fun enqueueTrailDeletion(
		trailUuid: String,
		privacy: TrailDb.PrivacyLevel
	) {
		val trailId = trailRepository.findByUuid(trailUuid)?.id
		if (trailId == null) {
			exceptionLogger.logException(IllegalStateException("Missing trail for deletion"))
			return
		}
		// Returns without logging, so a trail with an id of 0 or less leaves no status behind.
		if (trailId <= 0L) return

		uploadStatusRepository.saveUploadStatus(TrailUploadStatus(trailUuid))

		val workRequest =
			OneTimeWorkRequest.Builder(TrailDeletionWorker::class.java)
				.addTag("tagUpload")
				.addTag("tagTrailDelete")
				.addTag("trail_" + trailUuid)
				.addTag("trail_id_" + trailId)
				.setInputData(workDataOf(
					"argsTrailUuid" to trailUuid,
					"argsTrailId" to trailId,
					"argsPrivacy" to privacy.value,
				))
				.setConstraints(
					Constraints.Builder()
						.setRequiredNetworkType(NetworkType.CONNECTED)
						.build()
				)
				.setBackoffCriteria(
					BackoffPolicy.LINEAR,
					UPLOAD_WM_BACKOFF_VALUE,
					TimeUnit.MINUTES
				)
				.build()

		workManager.enqueueUniqueWork(trailUuid, ExistingWorkPolicy.REPLACE, workRequest)
	}

	/** True while the trail has an upload status, that is, its upload is queued or under way. */
	fun isPendingUpload(trail: TrailDb): Boolean = uploadStatusRepository.findUploadStatus(trail.uuid) != null

	/**
	 * Returns false when there is no status, the user's upload limit was exceeded, an original
	 * trail id is set, the attempt count is 30 or more, or the password changed. A null count
	 * counts as 0: a status with 29 attempts and no flags gives true, while at 30 attempts it
	 * gives false.
	 */
	fun canRetryUpload(trail: TrailDb): Boolean {
		// find the uploadStatus
		val uploadStatus = uploadStatusRepository.findUploadStatus(trail.uuid)
			.let {
				return@let when {
					it == null -> false
					it.userMaxUploadsExceeded -> false
					it.originalTrailId != null -> false
					(it.numUploadAttempts.get() ?: 0) >= 30 -> false
					it.isPasswordChangedError -> false
					else -> true
				}
			}

		return uploadStatus
	}


	/**
	 * ANY_NETWORK needs any connection and WIFI_ONLY needs an unmetered one. Every other mode
	 * reads the preference each time a request is built: Wi-Fi-only gives UNMETERED, otherwise
	 * CONNECTED.
	 */
	private fun toNetworkType(uploadMode: NetworkPolicy): NetworkType = when (uploadMode) {
		NetworkPolicy.ANY_NETWORK -> NetworkType.CONNECTED
		NetworkPolicy.WIFI_ONLY -> NetworkType.UNMETERED
		else -> when (wifiOnlyUploadsPreference.isWifiOnly()) {
			true -> NetworkType.UNMETERED
			else -> NetworkType.CONNECTED
		}
	}

	@Suppress("SENSELESS_COMPARISON")
	fun retryFailedUploads() {

		try {
			// Only statuses at 30 or more attempts are re-enqueued, which are the ones
			// canRetryUpload rejects. An unknown upload mode throws on "!!", and
			// the catch then skips every remaining status.
			uploadStatusRepository.getAllUploadStatuses()
				.filter { (it.numUploadAttempts.get() ?: 0) >= 30 }
				.map { enqueueTrailUpload(it.trailUuid, NetworkPolicy.fromIntValue(it.uploadMode)!!) }
		} catch (e: Exception) {
			// The exception is logged and not rethrown, so callers never see a failed retry.
			exceptionLogger.logException(e)
		}

	}

	/**
	 * Only a trail that exists, is not a draft and is not yet uploaded is queued. Each rejection
	 * is logged and returns before any status is saved.
	 */
	fun enqueueTrailUpload(
		trailUuid: String,
		uploadMode: NetworkPolicy
	) {
		// get trail from DB
		val trail = trailRepository.findByUuid(uuid = trailUuid)

		if (trail == null) {

			exceptionLogger.logException(
				IllegalArgumentException("the trail to be uploaded is not found")
			)

			return
		}

		if (trail.isDraft) {

			exceptionLogger.logException(
				IllegalStateException("the trail to be uploaded is a draft")
			)

			return
		}

		if (trail.isUploaded) {

			exceptionLogger.logException(
				IllegalStateException("the trail to be uploaded is already uploaded")
			)

			return
		}


		// The upload mode is stored with the status so retryFailedUploads can queue the trail
		// again under the same network policy.
		uploadStatusRepository.saveUploadStatus(
			TrailUploadStatus(
				trailUuid = trail.uuid,
				uploadMode = uploadMode.intValue
			)
		)

		val workRequest =
			OneTimeWorkRequest.Builder(TrailUploadWorker::class.java)
				.addTag("tagUpload")
				.addTag("tagTrailUpload2")
				.addTag("trail_" + trail.uuid)
				.setInputData(
					workDataOf(
						// ARGUMENT KEY TO ACCESS FROM WORKER

						"argsTrailUuid" to trail.uuid,
						"argsUploadMode" to uploadMode.intValue
					)
				)
				.setConstraints(
					Constraints.Builder()
						.setRequiredNetworkType(toNetworkType(uploadMode))
						.build()
				)
				.setBackoffCriteria(
					BackoffPolicy.LINEAR,
					UPLOAD_WM_BACKOFF_VALUE,
					TimeUnit.MINUTES
				)
				.build()

		workManager.enqueueUniqueWork(
			/*workName = */ trail.uuid,
			/*existingWorkPolicy = */ ExistingWorkPolicy.REPLACE,
			/*work = */ workRequest
		)
	}
	
	/**
	 * Saves a pending status for every photo of the trail not yet uploaded, then queues one job
	 * that uploads them in series. A trail id of 0 or less queues nothing and logs nothing.
	 */
	fun enqueuePhotosUpload(
		trailUuid: String,
		isNewTrail: Boolean,
		uploadMode: NetworkPolicy
	) {

		val trail = trailRepository.findByUuid(uuid = trailUuid)

		if (trail == null) {
			exceptionLogger.logException(
				IllegalStateException("Missing trail for photos upload")
			)
			return
		}

		if (trail.id <= 0) return


		// allPictures may include waypoint photos; only photos not yet uploaded get a status, and
		// with none left the job is still queued.
		val photosToBeUploaded = trail.allPictures.filter { !it.isUploaded }

		photosToBeUploaded.forEach { photo ->

			try {
				pictureUploadStatusRepository.save(
					PictureUploadStatus(
						pictureUuid = photo.uuid,
						trailUuid = trailUuid,
						uploadMode = uploadMode.intValue
					)
				)
			} catch (e: Exception) {

				// A failed save is logged and the loop goes on, so one bad photo does not keep the
				// others or the job from being queued.
				exceptionLogger.logException(e)
			}

		}

		val workRequest =
			OneTimeWorkRequest.Builder(SerialPhotosUploadWorker::class.java)
				.addTag("tagUpload")
				.addTag("tagTrailPhotosUpload")
				.addTag("trail_" + trailUuid)
				.setInputData(
					workDataOf(
						// ARGUMENT KEY TO ACCESS FROM WORKER
						"argsTrailUuid" to trailUuid,
						"argsIsNewTrail" to isNewTrail,
					)
				)
				.setConstraints(
					Constraints.Builder()
						.setRequiredNetworkType(toNetworkType(uploadMode))
						.build()
				)
				.setBackoffCriteria(
					BackoffPolicy.LINEAR,
					UPLOAD_WM_BACKOFF_VALUE,
					TimeUnit.MINUTES
				)
				.build()

		// The "photos-upload-" prefix keeps this job apart from the trail's own unique work, so it
		// neither replaces nor is replaced by the trail upload. Calling again for the same trail
		// replaces the pending photo job.
		workManager.enqueueUniqueWork(
			/*workName = */ "photos-upload-$trailUuid",
			/*existingWorkPolicy = */ ExistingWorkPolicy.REPLACE,
			/*work = */
			workRequest
		)
	}

	/**
	 * Gives up a trail's upload: its pending work, named by the trail UUID, is cancelled and its
	 * upload status removed.
	 */
	fun discardTrailUpload(trailUuid: String) {
		workManager.cancelUniqueWork(trailUuid)
		uploadStatusRepository.deleteUploadStatus(trailUuid)
	}

	/**
	 * Gives up the photo uploads of a trail: its photo work is cancelled and the upload statuses of
	 * its photos removed.
	 */
	fun discardPhotoUpload(trailUuid: String) {
		workManager.cancelUniqueWork("photos-upload-$trailUuid")
		pictureUploadStatusRepository.deleteByTrailUuid(trailUuid)
	}

	/**
	 * Uploads one photo again, to the trail or waypoint with server id parentId, under a fresh
	 * upload status. A photo that belongs to no trail is only logged.
	 */
	fun retryPhotoUpload(parentId: Long, photoUuid: String, sendTrailUploadEnd: Boolean) {
		// The photo's trail is looked up directly first, then through the waypoint that owns the
		// photo; the trail UUID is needed for the status and the tag.
		val trailUuid = trailRepository.findByPhotoUuid(photoUuid)?.uuid
			?: waypointRepository.findWayPointByPhotoUuid(photoUuid)?.trail?.uuid
		if (trailUuid == null) {
			exceptionLogger.logException(IllegalStateException("Missing trail for photo upload"))
			return
		}

		// Saving under the same picture UUID replaces an earlier status and its attempt count.
		pictureUploadStatusRepository.save(
			PictureUploadStatus(
				pictureUuid = photoUuid,
				trailUuid = trailUuid
			)
		)

		// No upload mode is passed in, so the network requirement always follows the global
		// Wi-Fi-only preference through toNetworkType.
		val workRequest =
			OneTimeWorkRequest.Builder(PhotoUploadWorker::class.java)
				.addTag("tagUpload")
				.addTag("tagPhotoUpload")
				.addTag("trail_" + trailUuid)
				.setInputData(
					workDataOf(
						"argsParentId" to parentId,
						"argsPhotoUuid" to photoUuid,
						"argsSendTrailUploadEnd" to sendTrailUploadEnd,
					)
				)
				.setConstraints(
					Constraints.Builder()
						.setRequiredNetworkType(toNetworkType(NetworkPolicy.FOLLOW_GLOBAL_SETTING))
						.build()
				)
				.setBackoffCriteria(
					BackoffPolicy.LINEAR,
					UPLOAD_WM_BACKOFF_VALUE,
					TimeUnit.MINUTES
				)
				.build()

		// Named per photo with "photo-upload-", so retries of different photos run on their own,
		// and none of them replaces the trail's batch job under "photos-upload-".
		workManager.enqueueUniqueWork(
			/*workName = */ "photo-upload-$photoUuid",
			/*existingWorkPolicy = */ ExistingWorkPolicy.REPLACE,
			/*work = */ workRequest
		)
	}

	/**
	 * Makes Koin injection reachable through the class name without an UploadScheduler instance.
	 */
	companion object KoinAccessor : KoinComponent
}
