/*
 * Counts trails held locally that have no upload status and reports that count as an analytics
 * event, at most once per 24 hours. It runs inside the Realm session opened by
 * RealmCoroutineWorker and gates itself on a timestamp kept in shared preferences.
 */
package com.veldanix.wikilocandroid.analytics.worker

import analytics.LocationLogger
import android.content.Context
import androidx.core.content.edit
import androidx.work.WorkerParameters
import analytics.events.LocalCopyOnlyTrailsEvent
import io.realm.Realm
import java.lang.System.currentTimeMillis
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.preferences.PreferencesProvider
import app.repository.TrailStore
import app.repository.TrailUploadStatusStore

class LocalCopyOnlyWorker(context: Context, workerParams: WorkerParameters) : RealmCoroutineWorker("LocalCopyOnlyWorker", context, workerParams) {

    private val environment: PreferencesProvider by inject()
    private val tracker: LocationLogger by inject()

    private val preferences by lazy { environment.getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX) }

    override fun runWithRealm(realm: Realm): Result {
        // Check if latest date is older than 1 day
        if (preferences.getLong("latestTrackingDateMillis", 0) + 86400000 < currentTimeMillis()) {

            // Both stores receive the worker's already open Realm wrapped in an initialized Lazy,
            // so their queries share one instance.
            val uploadStatusRealm = lazyOf(realm)
            val uploadStatusStore: TrailUploadStatusStore by inject { parametersOf(uploadStatusRealm) }
            val uploadedTrailUuids = uploadStatusStore.getAllUploadStatuses().map { it.trailUuid }.toSet()

            val trailRealm = lazyOf(realm)
            val trailStore: TrailStore by inject { parametersOf(trailRealm) }

            val localTrails = trailStore.findLocal().filter { it.uuid !in uploadedTrailUuids }
            val localCopyOnlyTrailsCount = localTrails.count()
            // Example: 3 local trails, 2 of them with upload statuses, tracks a count of 1; no
            // event is sent when the count is 0.
            if (localCopyOnlyTrailsCount > 0) {
                tracker.track(LocalCopyOnlyTrailsEvent.LocalCopyOnlyTrailsCountEvent(localCopyOnlyTrailsCount))
            }
            // Stored even when nothing was tracked; a missing key reads as 0, so the first run
            // always counts.
            preferences.edit {
                putLong("latestTrackingDateMillis", currentTimeMillis())
            }
        }
        return Result.success()
    }
}
