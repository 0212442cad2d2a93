package app.sync.state

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.work.WorkManager
import app.feature.FeatureFlag
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jakewharton.rxrelay2.PublishRelay
import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus
import featureflags.PreferenceFeatureFlags
import io.realm.Realm

/**
 * View model of the labs screen: feature switches and the uploads state dump.
 */
class SyncStateManager(
    @JvmField val context: Context,
    @JvmField val labsRuntimeFeatureFlagProvider: PreferenceFeatureFlags,
    private val workManager: WorkManager
) : ViewModel() {

    /**
     * Outcome of switching a feature on the labs screen.
     */
    sealed class UploadState {
        class Toggled(@JvmField val feature: FeatureFlag, @JvmField val enabled: Boolean) : UploadState()
        class ToggleFailed(@JvmField val feature: FeatureFlag, @JvmField val enabled: Boolean, @JvmField val error: Throwable) : UploadState()
    }

    /** Each feature switch result, for the screen to show. */
    @JvmField val featureState: PublishRelay<UploadState> = PublishRelay.create()

    /** The features that the labs screen lists with their switches. */
    val featureStateLive: io.reactivex.Observable<List<FeatureFlag>> =
        io.reactivex.Observable.fromCallable { app.feature.AppFeature.values().toList<FeatureFlag>() }

    /** The switch results, as featureState gives them. */
    val featureStateFlow: io.reactivex.Observable<UploadState>
        get() = featureState

    /**
     * The upload work and the stored trail, waypoint and picture upload statuses, as JSON.
     */
    fun stateJson(): String {
        val gson = GsonBuilder().setPrettyPrinting().create()
        val state = JsonObject()
        val workers = JsonArray()
        workManager.getWorkInfosByTag("tagUpload").get().forEach { workers.add(it.toString()) }
        state.add("workerInfos", workers)
        val realm = Realm.getDefaultInstance()
        try {
            state.add("trailsStatus", gson.toJsonTree(realm.where(TrailUploadStatus::class.java).findAll().map { realm.copyFromRealm(it) }))
            state.add("waypointsStatus", gson.toJsonTree(realm.where(WaypointUploadStatus::class.java).findAll().map { realm.copyFromRealm(it) }))
            state.add("picturesStatus", gson.toJsonTree(realm.where(PictureUploadStatus::class.java).findAll().map { realm.copyFromRealm(it) }))
        } finally {
            realm.close()
        }
        return gson.toJson(state)
    }
}
