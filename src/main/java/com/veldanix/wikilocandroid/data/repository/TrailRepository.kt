package com.veldanix.wikilocandroid.data.repository

import analytics.Analytics
import api.TrailApiAdapter
import api.execute
import client.ClientInfo
import com.veldanix.dtomobile.request.SpaDetailData
import com.veldanix.wikilocandroid.data.model.TrailDb
import config.ConfigRepository
import dao.TrailAttributionDAO
import dao.TrailDAO
import ei.o_2
import ei.u_2
import li.c_2
import migration.TrailLegacyMigrator
import navigation.TrailOrigin
import ni.d_2
import reconciliation.ReconciliationHelper
import ri.e0_2
import ri.h0_2
import si.r_2
import si.v_2

class TrailRepository(
    val trailApiAdapter: TrailApiAdapter,
    val trailDAO: TrailDAO,
    val reconciliationHelper: ReconciliationHelper,
    val trailLegacyMigrator: TrailLegacyMigrator,
    val analytics: Analytics,
    val trailAttributionDAO: TrailAttributionDAO,
    val configRepository: ConfigRepository,
) {
    /**
     * With partialFlagAware set to true the remote branch is never taken, so this yields only the
     * stored copy or the id-only trail.
     */
    fun fetchTrail(id: Long): u_2<TrailDb> {
        val trail = TrailDb().apply { this.id = id }
        return e0_2(
            loadTrail(trail, partialFlagAware = true)
        )
    }

    fun observeTrail(id: Long, partialFlagAware: Boolean): u_2<TrailDb> =
        u_2.l {
            e0_2(loadTrail(TrailDb().apply { this.id = id }, partialFlagAware = partialFlagAware))
        }

    fun loadTrail(
        trail: TrailDb,
        subscription: TrailOrigin? = null,
        spamMotiveId: Long? = null,
        partialFlagAware: Boolean = false
    ): o_2<TrailDb> {
        // A partially imported legacy trail is migrated in place. A failed migration leaves fromDB
        // null.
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
            trailDAO.getTrail(trail.id)
        }

        // The API is called only for uploaded trails when partialFlagAware is false. Otherwise the
        // stored copy is emitted, or the passed trail if there is none.
        val pipeline: o_2<TrailDb> =
            if (trail.isUploaded && !partialFlagAware) {
                val trailId = trail.id
                val data = SpaDetailData(
                    ClientInfo.primaryDetailValue(),
                    ClientInfo.secondaryDetailValue(),
                    subscription?.source,
                    subscription?.sourceDetail,
                ).apply {
                    this.setFromFavoritesOrgId(spamMotiveId)
                    subscription?.utmParams?.utmContent?.let { this.setCampaignId(it) }
                }
                val response = trailApiAdapter.execute { trailApiAdapter.getTrailDetail(trailId, data) }
                val remoteTrail = pi.o_2(pi.k_2(response) { trailApiAdapter.toTrailDb(it) })
                val reconciled = si.o_2(remoteTrail) { reconciliationHelper.reconcileTrail(it, fromDB) }
                // If there is no stored copy, the fallback is the caller's trail object itself.
                val withFallback = r_2(reconciled) { fromDB ?: trail }

                // Single to Observable, reusing a fused source when there is one
                @Suppress("UNCHECKED_CAST")
                var remote: o_2<TrailDb> = if ((withFallback as Any) is c_2<*>) {
                    (withFallback as c_2<TrailDb>).d()
                } else {
                    v_2(withFallback)
                }
                // The stored copy is joined with the remote result only when one exists.
                if (fromDB != null) {
                    remote = o_2.f(o_2.s(fromDB), remote)
                }
                // Any failure is rethrown as TrailNotFoundException, keeping the original error as
                // its cause.
                val checked = h0_2(remote) { error: Throwable -> throw TrailNotFoundException(error) }
                // Attribution is saved only when the trail was opened with an origin.
                val attribution: ei.b_2 = if (subscription != null) {
                    ni.f_2 { trailAttributionDAO.saveAttribution(trail, subscription) }
                } else {
                    d_2.e
                }
                ri.f_2(checked, attribution)
            } else {
                o_2.s(fromDB ?: trail)
            }

        return pipeline
    }

    class TrailNotFoundException(cause: Throwable) : Exception(cause)
}
