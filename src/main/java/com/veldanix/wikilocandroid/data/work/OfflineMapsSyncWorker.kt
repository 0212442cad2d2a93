/*
 * Sends the offline maps service the ids of stored maps whose status says they exist. It runs only
 * when the input data flags an update or a pending sync flag is set in preferences. A successful
 * send clears the flag and its timestamp. A failed send either records the flag and timestamp or
 * lets them expire after 180 days.
 */
package com.veldanix.wikilocandroid.data.work

import android.content.Context
import androidx.core.content.edit
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.analytics.worker.RealmCoroutineWorker
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
import io.realm.Realm
import org.koin.core.component.inject
import app.preferences.PreferencesProvider
import app.remote.OfflineMapsService
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Worker that syncs the ids of the offline maps present on the device.
 */

class OfflineMapsSyncWorker(
    context: Context,
    private val workerParams: WorkerParameters
) : RealmCoroutineWorker("OfflineMapsSyncWorker", context, workerParams) {

    private val mapRepository by inject<OfflineMapsService>()
    private val settingsProvider by inject<PreferencesProvider>()
    /**
     * Reading settingsProvider here resolves its lazy injection while the worker is being
     * constructed.
     */
    private val prefs = settingsProvider.getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX)

    override fun runWithRealm(realm: Realm): Result {
        if (!workerParams.inputData.getBoolean("mapsUpdated", false) &&
            !prefs.getBoolean("syncOfflineMaps", false)
        ) return Result.Success()
        try {
            // Maps whose status does not indicate they exist are left out, so the array sent can
            // be empty.
            val mapIds = realm.where(OfflineMapItemDb::class.java).findAll()
                .filter { it.statusIndicatesMapExists() }
                .map { it.mapId.toInt() }
                .toIntArray()
            mapRepository.syncMapsHas(mapIds).ignoreElement().blockingAwait()
            prefs.edit {
                remove("syncOfflineMaps")
                remove("lastOfflineMapsUpdate")
            }
            return Result.Success()
        } catch (e: Exception) {
            prefs.edit {
                // When a run started by an update fails, it sets the pending flag and stamps the
                // current time in milliseconds, which starts the 180-day window below.
                if (workerParams.inputData.getBoolean("mapsUpdated", false)) {
                    putBoolean("syncOfflineMaps", true)
                    putLong("lastOfflineMapsUpdate", Calendar.getInstance().time.time)
                } else {
                    val lastDate = prefs.getLong("lastOfflineMapsUpdate", 0)
                    val duration = Calendar.getInstance().time.time - lastDate
                    val diffInDays = TimeUnit.DAYS.convert(duration, TimeUnit.MILLISECONDS)
                    // Only whole days count: a stamp 181 days old clears both keys, while one 180
                    // days old keeps them. A missing stamp reads as 0, so it gives a huge
                    // difference and the keys are cleared.
                    if (diffInDays > 180) {
                        remove("syncOfflineMaps")
                        remove("lastOfflineMapsUpdate")
                    }
                }
            }
            return Result.Failure()
        }
    }
}
