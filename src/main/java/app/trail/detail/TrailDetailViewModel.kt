/*
 * Backs the detail screen of one trail, found by its UUID when the view model is built. When that
 * trail is still valid and its author is the logged user, it fills a shared TrailUploadViewModel
 * with upload status results for the trail, its pictures and its waypoints. It then attaches Realm
 * change listeners to the trail and to each of those results, and starts a coroutine, all sharing
 * that holder and one UploadPreference. The holder's state is exposed as uiState, and the holder
 * is reset both before this wiring and when the view model is cleared. Callers can also delete the
 * trail's upload status records or queue an upload.
 */
package app.trail.detail

import app.sync2.LoggedUserProvider
import androidx.lifecycle.viewModelScope
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.repository.TrailRepository
import common.RealmLiveData
import viewmodel.RealmViewModel
import kotlinx.coroutines.launch
import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus
import io.realm.RealmChangeListener
import io.realm.RealmResults
import logging.ErrorLogger
import network.NetworkPolicy
import koin.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.repository.PictureUploadStatusStore
import app.repository.TrailStore
import app.repository.TrailUploadStatusStore
import app.repository.WaypointUploadStatusRepository
import app.trail3.EmailAction
import app.trail3.PictureRealmSupplier
import app.trail3.PendingUploadsListener
import app.trail3.TrailRealmSupplier
import app.trail3.TrailRefreshListener
import app.trail3.TrailUploadViewModel
import app.trail3.UploadRealmSupplier
import app.trail3.UploadStatusListener
import app.trail3.WaypointRealmSupplier
import app.trail3.FinishedUploadsListener
import app.trail3.ObserveTrailStatusContinuation
import app.realm.UploadScheduler
import app.settings.UploadPreference
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.CompositeDisposable

class TrailDetailViewModel(
    private val trailUuid: String
) : RealmViewModel(), KoinComponent {
    private val trailRepository: TrailRepository by inject { parametersOf(realmHolder) }
    private val trailDataSource: TrailStore by inject { parametersOf(realmHolder) }
    private val localTrailSource: TrailUploadStatusStore by inject { parametersOf(realmHolder) }
    private val trailSyncSource: PictureUploadStatusStore by inject { parametersOf(realmHolder) }
    private val remoteTrailSource: WaypointUploadStatusRepository by inject { parametersOf(realmHolder) }
    private val trailUploader: UploadScheduler by inject { parametersOf(realmHolder) }
    private val syncManager: ErrorLogger by inject()
    private val trailObservers = TrailUploadViewModel()

    /**
     * The `!!` makes construction throw NullPointerException when no trail has this UUID. This
     * initializer sits above the init block, so it runs first and the trail is ready there.
     */
    private val trail: TrailDb = trailDataSource.findByUuid(trailUuid)!!
    private val uploadStatus = RealmLiveData(localTrailSource.findUploadStatusesAsync(trailUuid))

    val uiState = trailObservers.state
    val eventFlow = PublishRelay.create<EmailAction>()
    private val disposables = CompositeDisposable()

    init {
        val scope = viewModelScope
        trailObservers.reset()
        // Upload progress is only observed for trails of the logged user
        if (trail.isValid && LoggedUserProvider.getLastUserId() != 0L) {
            val author = trail.author
            if (author != null && LoggedUserProvider.getLastUserId() == author.id) {
                val uploadStatusStore =
                    trailObservers.get<TrailUploadStatusStore>(parameters = UploadRealmSupplier(trail))
                trailObservers.trailResults = uploadStatusStore.findUploadStatusesAsync(trail.uuid)
                val pictureStatusStore =
                    trailObservers.get<PictureUploadStatusStore>(parameters = PictureRealmSupplier(trail))
                trailObservers.pictureResults = pictureStatusStore.findByTrailUuid(trail.uuid, true)
                val waypointStatusStore =
                    trailObservers.get<WaypointUploadStatusRepository>(parameters = WaypointRealmSupplier(trail))
                trailObservers.waypointResults = waypointStatusStore.findByTrailUuid(trail.uuid, true)
                val uploadStateResolver =
                    trailObservers.get<UploadPreference>(parameters = TrailRealmSupplier(trail))
                trail.addChangeListener(TrailRefreshListener(trailObservers, trail, uploadStateResolver))
                // The casts are unchecked for the generic type. With the safe call, no listener is
                // added when the result field is null.
                trailObservers.trailResults?.addChangeListener(
                    UploadStatusListener(trailObservers, trail, uploadStateResolver) as RealmChangeListener<RealmResults<TrailUploadStatus>>
                )
                trailObservers.pictureResults?.addChangeListener(
                    PendingUploadsListener(trailObservers, trail, uploadStateResolver) as RealmChangeListener<RealmResults<PictureUploadStatus>>
                )
                trailObservers.waypointResults?.addChangeListener(
                    FinishedUploadsListener(trailObservers, trail, uploadStateResolver) as RealmChangeListener<RealmResults<WaypointUploadStatus>>
                )
                // It runs in viewModelScope, so it is cancelled when the view model is cleared.
                scope.launch {
                    ObserveTrailStatusContinuation(trailObservers, trail, uploadStateResolver).observe()
                }
            }
        }
    }

    override fun onCleared() {
        trailObservers.reset()
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Removes the trail's upload status rows, then its picture upload statuses, then its waypoint
     * upload statuses, all matched by trail UUID.
     */
    fun deleteTrail() {
        localTrailSource.deleteUploadStatus(trailUuid)
        trailSyncSource.deleteByTrailUuid(trailUuid)
        remoteTrailSource.deleteByTrailUuid(trailUuid)
    }

    /**
     * If the trail is long enough, the upload is queued under the given network policy. Otherwise
     * nothing is queued, and the callback gets the string resource id of the too-short message so
     * the caller can show it.
     */
    fun uploadTrail(onTooShort: (Int) -> Unit, uploadMode: NetworkPolicy) {
        if (trail.isLongEnough()) {
            trailUploader.enqueueTrailUpload(trailUuid, uploadMode)
        } else {
            onTooShort(R.string.trailDetail_upload_trailTooShort)
        }
    }
}
