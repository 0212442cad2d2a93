package app.upload

import app.repository.PictureUploadStatusStore
import app.repository.WaypointUploadStatusRepository
import app.recording.NetworkState
import app.settings.UploadPreference
import app.trail3.PictureStatusLoader
import app.trail3.TrailUploadStateSupplier
import app.trail3.UploadState
import app.trail3.WaypointsUploadStateSupplier
import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus
import network.NetworkPolicy
import io.realm.Realm
import java.util.concurrent.TimeUnit

/**
 * The upload status stores of one Realm, and the upload state that a trail's picture statuses
 * give. Without a Realm, the default one is opened on first use.
 */
class UploadRepository(realm: Realm? = null) {

    private val lazyRealm: Lazy<Realm> = if (realm != null) lazyOf(realm) else lazy { Realm.getDefaultInstance() }

    @get:JvmName("lazyPictureUploadStatusRepository")
    private val pictureUploadStatusRepository by lazy {
        PictureUploadStatusStore.PictureUploadStatusRealmStore(lazyRealm)
    }

    @get:JvmName("lazyWaypointUploadStatusRepository")
    private val waypointUploadStatusRepository by lazy {
        WaypointUploadStatusRepository.RealmWaypointUploadStatusRepository(lazyRealm)
    }

    fun getPictureUploadStatusRepository(): PictureUploadStatusStore = pictureUploadStatusRepository

    fun getWaypointUploadStatusRepository(): WaypointUploadStatusRepository = waypointUploadStatusRepository

    /**
     * No pending picture is idle. While any picture has attempts left, the upload is in progress
     * and counts the pictures already synced. Once all are exhausted, the error depends on the
     * feedback sent for the trail: within 30 minutes of it the feedback is acknowledged, later a
     * retry is offered; without feedback the user is asked to contact us, and without a trail
     * status a retry is offered.
     */
    fun getPictureState(pictures: List<PictureUploadStatus>, trailStatus: TrailUploadStatus?): UploadState {
        if (pictures.isEmpty()) {
            return UploadState.IdleState
        }
        if (pictures.any { !it.hasExhaustedAttempts() }) {
            return UploadState.UploadingPicturesState(pictures.count { it.syncedAt != null }, pictures.size)
        }
        val sentFeedbackAt = trailStatus?.sentFeedbackAt
        return when {
            trailStatus == null -> UploadState.ErrorPhotosRetryState
            sentFeedbackAt == null -> UploadState.ErrorPhotosContactUsState
            System.currentTimeMillis() - sentFeedbackAt < TimeUnit.MINUTES.toMillis(30) -> UploadState.FeedbackSentState
            else -> UploadState.ErrorPhotosRetryState
        }
    }

    /**
     * The state of a trail's whole upload: a draft, then the trail itself while its status is not
     * synced (duplicate, upload limit, errors once its attempts are exhausted), then its pictures,
     * then its waypoints. A trail with neither status nor server id is a local copy only. While
     * something is still to be sent, a missing network, or a missing Wi-Fi when the upload is for
     * Wi-Fi only, is reported instead.
     */
    fun getUploadState(
        trail: TrailDb,
        trailStatus: TrailUploadStatus?,
        pictures: List<PictureUploadStatus>,
        waypoints: List<WaypointUploadStatus>,
        networkState: NetworkState?,
        uploadPreference: UploadPreference
    ): UploadState {
        if (trail.isDraft()) {
            return UploadState.DraftState
        }
        val state: UploadState
        val uploadMode: Int
        if (trailStatus != null && trailStatus.syncedAt == null) {
            val originalTrailId = trailStatus.originalTrailId
            if (originalTrailId != null) {
                return UploadState.DuplicateTrailState(originalTrailId)
            }
            if (trailStatus.userMaxUploadsExceeded) {
                return UploadState.MaxUploadState
            }
            if (trailStatus.isPasswordChangedError) {
                return UploadState.ErrorRetryDefaultState
            }
            if ((trailStatus.numUploadAttempts.get() ?: 0L) >= TrailUploadStatus.MAX_UPLOAD_ATTEMPTS) {
                val sentFeedbackAt = trailStatus.sentFeedbackAt
                return when {
                    sentFeedbackAt == null -> UploadState.ErrorContactUsState
                    System.currentTimeMillis() - sentFeedbackAt < TrailUploadStatus.MIN_GAP_RETRY_UPLOAD_AFTER_CONTACT -> UploadState.FeedbackSentState
                    else -> UploadState.ErrorRetryState
                }
            }
            state = TrailUploadStateSupplier(trail).invoke()
            uploadMode = trailStatus.uploadMode
        } else if (trailStatus == null && !trail.isUploaded) {
            return UploadState.LocalCopyOnlyState
        } else if (pictures.any { it.syncedAt == null }) {
            state = PictureStatusLoader(this, pictures, trailStatus).invoke()
            uploadMode = pictures.first { it.syncedAt == null }.uploadMode
        } else if (waypoints.isNotEmpty()) {
            state = WaypointsUploadStateSupplier(this, waypoints, trailStatus).invoke()
            uploadMode = waypoints.first().uploadMode
        } else {
            return UploadState.IdleState
        }
        if (!state.isLoading) {
            return state
        }
        if (networkState == null || !networkState.isAvailable) {
            return UploadState.WaitingForInternetState
        }
        val wifiOnly = when (NetworkPolicy.fromIntValue(uploadMode)) {
            NetworkPolicy.WIFI_ONLY -> true
            NetworkPolicy.ANY_NETWORK -> false
            else -> uploadPreference.isWifiOnly()
        }
        if (wifiOnly && !networkState.isWifi) {
            return UploadState.WaitingForWifiState
        }
        return state
    }
}
