/*
 * Uploads one followed-trail record, named by UUID in the work input, to the server as a
 * background upload job. doUpload works on an unmanaged copy of the record. It gathers the trail's
 * attribution and the current config, sends the follow request, and passes the result to
 * CallbackHandler. On success it deletes both local entries. The record's tries counter, read by
 * getAttemptCount, is raised by onCleanup, while reportFailure deletes the record instead; both
 * act only once doUpload has set followedTrail.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import app.sync2.CallbackHandler
import com.veldanix.wikilocandroid.data.model.FollowedTrail
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.base.BaseUploadWorker
import app.db.update.VeldanixConfigFetcher
import app.sync3.FollowedTrailUploadFailureHandler
import io.realm.Realm
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.remote.FollowTrailCallable
import app.remote.TrailRequestHelper
import app.repository.FollowedTrailStore
import app.repository.TrailAttributionStore
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import futures.WorkerArguments

class FollowedTrailUploadWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseUploadWorker<FollowedTrailUploadWorker.Arguments>(context, workerParams) {

	/**
	 * Resolved from Koin on first access; the synchronized lazy yields a single instance even
	 * under concurrent first use.
	 */
	private val uploadService by lazy(SYNCHRONIZED) { get<TrailRequestHelper>() }
	/**
	 * Set by doUpload only after the lookup succeeds; the hooks treat a non-null value as proof
	 * that the record existed.
	 */
	private var followedTrail: FollowedTrail? = null
	private var followedTrailUuid: String? = null

	override val logTag = "FollowedTrailUploadWorker"

	override fun parseInput(input: Data): Arguments {
		try {
			// A missing key makes the !! throw, and the catch hands it to failWithMessage, which
			// cannot return since this branch has no value of its own.
			return Arguments(
				// Non-nullable
				input.getString("argsFollowedTrailUuid")!!
			)
		} catch (e: Exception) {
			failWithMessage(cause = e)
		}
	}

	override fun getAttemptCount(arguments: Arguments): Int {
		val realm = this.realm
		val followedTrailStore by inject<FollowedTrailStore> { parametersOf(lazyOf(realm)) }
		val dbFollowedTrail =
			followedTrailStore.findByUuid(arguments.followedTrailUuid)
		// A record that no longer exists counts as zero attempts.
		return dbFollowedTrail?.tries ?: 0
	}

	override fun reportFailure(e: Exception) {
		logException(e)

		val dbFollowedTrail = followedTrail

		// Stays null when doUpload failed before the lookup, so nothing is deleted in that
		// case.
		if (dbFollowedTrail != null) {
			val realm = this.realm
			val followedTrailStore by inject<FollowedTrailStore> { parametersOf(lazyOf(realm)) }
			// Queried again by UUID because followedTrail is an unmanaged copy, which the store
			// cannot delete.
			val storedFollowedTrail = followedTrailUuid?.let { followedTrailStore.findByUuid(it) }
			if (storedFollowedTrail != null && storedFollowedTrail.isValid && storedFollowedTrail.isManaged) {
				followedTrailStore.delete(storedFollowedTrail)
			}
		}
	}

	override fun onCleanup() {
		val dbFollowedTrail = followedTrail
		if (dbFollowedTrail != null) {
			val realm = this.realm
			val followedTrailStore by inject<FollowedTrailStore> { parametersOf(lazyOf(realm)) }
			val storedFollowedTrail = followedTrailUuid?.let { followedTrailStore.findByUuid(it) }
			if (storedFollowedTrail != null && storedFollowedTrail.isValid && storedFollowedTrail.isManaged) {
				// Adds one to the stored attempt count that getAttemptCount later reports.
				followedTrailStore.update(storedFollowedTrail) {
					tries += 1
				}
			}
		}
	}

	/**
	 * Stores are injected lazily and bound to the realm passed in here, so each .value uses this
	 * realm.
	 */
	override fun doUpload(realm: Realm, arguments: Arguments): Result {
		val followedTrailStore =
			inject<FollowedTrailStore> { parametersOf(lazyOf(realm)) }
		val trailAttributionStore =
			inject<TrailAttributionStore> { parametersOf(lazyOf(realm)) }
		val veldanixConfigFetcher =
			inject<VeldanixConfigFetcher> { parametersOf(lazyOf(realm)) }

		try {
			// Unmanaged copy of the stored entry
			val dbFollowedTrail =
				followedTrailStore.value.findByUuid(arguments.followedTrailUuid)
					?.let { it.realm.copyFromRealm(it) }

			if (dbFollowedTrail == null) {
				failWithMessage("FollowedTrail doesn't exist (followedTrailUuid=${arguments.followedTrailUuid})")
			}

			followedTrail = dbFollowedTrail
			followedTrailUuid = arguments.followedTrailUuid

			val trailAttribution = trailAttributionStore.value.findByTrailId(
				followedTrail!!.trailId
			)

			val veldanixConfig =
				veldanixConfigFetcher.value.fetchConfig().blockingGet()

			Single.fromCallable(
					FollowTrailCallable(
						uploadService,
						followedTrail!!,
						trailAttribution,
						veldanixConfig
					)
				).flatMapCompletable(
				CallbackHandler(uploadService, followedTrail!!, 1) as Function<Any, Completable>
			).blockingAwait()

			// Reached only after the callback completes, so a failed send keeps the record for
			// another attempt.
			followedTrailStore.value.deleteByUuid(arguments.followedTrailUuid)
			if (trailAttribution != null) {
				trailAttributionStore.value.deleteIfManaged(trailAttribution)
			}
			return Result.success()
		} catch (e: Exception) {
			logException(e)

			// The failure handler gets the store so it can act on the stored record when deciding
			// the result.
			return handleError(
				e,
				FollowedTrailUploadFailureHandler(
					e,
					arguments,
					this,
					followedTrailStore
				)
			)
		}
	}

	class Arguments(
		val followedTrailUuid: String
	) : WorkerArguments()
}
