/*
 * Loads trails by joining the local store with the server. loadTrail first settles a local copy,
 * either by migrating a partially imported legacy trail in place or by looking the trail up by id.
 * For uploaded trails it then asks the server for the detail and merges the answer into that copy.
 * It emits the local copy first and the merged trail after it. fetchTrail and observeTrail wrap
 * loadTrail and keep only its first emission. clapTrail and downloadTrail send server calls, and
 * clapTrail then updates the stored trail on the main thread.
 */
package com.veldanix.wikilocandroid.data.repository

import analytics.TrackingLogger
import app.activity.feed.ActivityItem
import app.remote.ConfigRepository
import app.remote.TrailRequestHelper
import app.repository.TrailAttributionStore
import app.repository.TrailStore
import client.ClientInfo
import com.veldanix.dtomobile.request.SpaDetailData
import com.veldanix.wikilocandroid.data.model.TrailAttribution
import com.veldanix.wikilocandroid.data.model.TrailDb
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import migration.TrailLegacyMigrator
import app.sync2.RealmMerger

class TrailRepository(
    val trailApiAdapter: TrailRequestHelper,
    val trailDAO: TrailStore,
    val reconciliationHelper: RealmMerger,
    val trailLegacyMigrator: TrailLegacyMigrator,
    val analytics: TrackingLogger,
    val trailAttributionDAO: TrailAttributionStore,
    val configRepository: ConfigRepository,
) {
    /**
     * partialFlagAware is true here, so loadTrail never takes the server branch. The result is the
     * stored trail or, when none is stored, the bare TrailDb holding only the id. The lookup runs
     * at call time, not at subscription.
     */
    fun fetchTrail(id: Long): Single<TrailDb> {
        val trail = TrailDb().apply { this.id = id }
        return loadTrail(trail, partialFlagAware = true).firstOrError()
    }

    /**
     * Single.defer delays the local lookup and any legacy migration until subscription, so they
     * run on the subscribing thread each time.
     */
    fun observeTrail(id: Long, partialFlagAware: Boolean): Single<TrailDb> =
        Single.defer {
            loadTrail(TrailDb().apply { this.id = id }, partialFlagAware = partialFlagAware).firstOrError()
        }

    fun loadTrail(
        trail: TrailDb,
        subscription: ActivityItem? = null,
        favoritesOrgId: Long? = null,
        partialFlagAware: Boolean = false
    ): Observable<TrailDb> {
        // When the migration throws, the exception is swallowed and fromDB stays null, so later
        // steps fall back to the passed trail.
        val fromDB = if (trail.isPartialyImportedLegacy) {
            var migrated: TrailDb? = null
            try {
                trailLegacyMigrator.migrate(trail)
                migrated = trail
            } catch (e: Exception) {
                // a failed migration leaves the trail without a local copy
            }
            migrated
        } else {
            trailDAO.findById(trail.id)
        }

        // The server branch runs only for an uploaded trail when partialFlagAware is false.
        // Otherwise there is exactly one emission: the local copy, or the passed trail.
        val pipeline: Observable<TrailDb> =
            if (trail.isUploaded && !partialFlagAware) {
                val trailId = trail.id
                val data = SpaDetailData(
                    ClientInfo.primaryDetailValue(),
                    ClientInfo.secondaryDetailValue(),
                    subscription?.type?.name,
                    null,
                ).apply {
                    this.setFromFavoritesOrgId(favoritesOrgId)
                    subscription?.utmParams?.utmContent?.let { this.setCampaignId(it) }
                }
                val response = trailApiAdapter.getTrailDetail(trailId, data)
                val remoteTrail = response.map { trailApiAdapter.toTrailDb(it) }.toSingle()
                val reconciled = remoteTrail.map { reconciliationHelper.upsertTrail(fromDB, it)!! }
                // Any failure in the request, the mapping or the merge, including a null merge
                // result hit by the !!, is replaced by the local copy, or by the passed trail when
                // there is none.
                val withFallback = reconciled.onErrorReturn { fromDB ?: trail }

                var remote: Observable<TrailDb> = withFallback.toObservable()
                if (fromDB != null) {
                    // A stored copy is emitted before the server answer. For example, with a
                    // stored trail and a reachable server there are two emissions, stored then
                    // merged, so a caller taking firstOrError gets the stored copy.
                    remote = Observable.concat(Observable.just(fromDB), remote)
                }
                // Errors that still get through are rethrown wrapped in TrailNotFoundException,
                // with the original error as cause.
                val checked = remote.onErrorResumeNext { error: Throwable -> throw TrailNotFoundException(error) }
                // Concatenated after the trail emissions, the attribution is saved only when a
                // subscription is given, and only after those emissions complete without error.
                val attribution: Completable = if (subscription != null) {
                    Completable.fromAction { trailAttributionDAO.saveAndReturn(TrailAttribution(trail.id, utmParams = subscription.utmParams)) }
                } else {
                    Completable.complete()
                }
                checked.concatWith(attribution)
            } else {
                Observable.just(fromDB ?: trail)
            }

        return pipeline
    }

    /**
     * Claps the trail on the server; once counted there, the stored trail shows the clap (its
     * count one up, clapped), which redraws the screens that observe it. The stored trail is
     * updated on the main thread, whose Realm the screens hand in.
     */
    fun clapTrail(trailId: Long): Completable =
        trailApiAdapter.applyPolicy(request = app.remote.ClapTrailCall(trailApiAdapter, trailId)).ignoreElement()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .andThen(Completable.fromAction {
                // Only a stored trail is changed, with the count raised by one. If the trail is
                // not stored, the clap is counted on the server alone.
                trailDAO.findById(trailId)?.let { trailDAO.update(it) { setClapCount(getClapCount() + 1); setClapped(true) } }
            })

    /**
     * Tells the server the trail is downloaded, with the installation id and the trail's
     * attribution while it lasts; gives the download-limit warning the server may answer with.
     */
    @Suppress("UNCHECKED_CAST")
    fun downloadTrail(trailId: Long): Observable<Any> =
        configRepository.getConfig()
            .flatMap(app.callbacks2.ChainFunction(this, trailId, 1) as io.reactivex.functions.Function<Any, Single<Any>>)
            .toObservable()

    class TrailNotFoundException(cause: Throwable) : Exception(cause)
}
