/*
 * Holds one trail's Realm results, its trail, picture and waypoint statuses and the last
 * NetworkState, and publishes the computed UploadState through a StateFlow.
 * ObserveTrailStatusContinuation writes uploadInfo and calls removeInvalidStatuses before reading
 * the lists. reset detaches Realm listeners, drops the held objects and returns the state to
 * IdleState.
 */
package app.trail3

import app.recording.NetworkState
import app.recording.NetworkStateTracker
import app.upload.UploadRepository
import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus
import io.realm.RealmResults
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.inject

/**
 * ViewModel exposing upload states for a single trail, picture list and waypoint list.
 */
class TrailUploadViewModel() : koin.KoinComponent {

    /**
     * reset removes every change listener on these results before setting them to null.
     */
    var trailResults: RealmResults<TrailUploadStatus>? = null
    var pictureResults: RealmResults<PictureUploadStatus>? = null
    var waypointResults: RealmResults<WaypointUploadStatus>? = null

    var trailStatus: TrailUploadStatus? = null
    var uploadInfo: NetworkState? = null

    /**
     * Koin lazy injection: the tracker is resolved on the first read of value, not when the view
     * model is built.
     */
    val uploadServiceLazy = inject<NetworkStateTracker>()

    val trailRepository = UploadRepository()

    var pictureList: List<PictureUploadStatus> = emptyList()
    var waypointList: List<WaypointUploadStatus> = emptyList()


    /**
     * Starts at IdleState and is set back to it by reset.
     */
    val state = MutableStateFlow<UploadState>(UploadState.IdleState)

    /**
     * Reset subscriptions to remove listeners and clear lists.
     */
    fun reset() {
        trailResults?.removeAllChangeListeners()
        pictureResults?.removeAllChangeListeners()
        waypointResults?.removeAllChangeListeners()
        trailResults = null
        pictureResults = null
        waypointResults = null

        // remove managed objects
        this.trailStatus = null
        this.waypointList = emptyList()
        this.pictureList = emptyList()
        state.value = UploadState.IdleState
    }

    /**
     * Drop managed objects that are no longer valid.
     */
    fun removeInvalidStatuses() {
        // A null trail status and an invalidated one both end up as null.
        if (this.trailStatus?.isValid != true) this.trailStatus = null
        this.pictureList = pictureList.filter { it.isValid }
        this.waypointList = waypointList.filter { it.isValid }
    }
}
