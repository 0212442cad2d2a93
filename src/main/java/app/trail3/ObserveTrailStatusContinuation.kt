/*
 * Collects the NetworkStateTracker's state flow and, for each emitted NetworkState, stores it on
 * the view model and computes an UploadState through the repository from the trail, its statuses
 * and the UploadPreference. The result is then published to the view model's state. observe
 * suspends for as long as the flow is collected.
 */
package app.trail3

import app.recording.NetworkState
import app.settings.UploadPreference
import com.veldanix.wikilocandroid.data.model.TrailDb
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ObserveTrailStatusContinuation(val viewModel: TrailUploadViewModel, val trailDb: TrailDb, val trailStatusCallback: UploadPreference) {
    private class TrailStatusCollector<T>(val viewModel: TrailUploadViewModel, val trailDb: TrailDb, val trailStatusCallback: UploadPreference) : FlowCollector<T?> {
        override suspend fun emit(uploadInfo: T?) {
            uploadInfo as NetworkState?
            viewModel.uploadInfo = uploadInfo
            // Runs before the state is computed, so getUploadState receives only still-valid Realm
            // objects or null.
            viewModel.removeInvalidStatuses()


            // calculate state
            val loadedUploadState: UploadState = viewModel.trailRepository.getUploadState(
                trailDb,
                viewModel.trailStatus,
                viewModel.pictureList,
                viewModel.waypointList,
                uploadInfo,
                trailStatusCallback
            )
            viewModel.state.value = loadedUploadState
        }

    }

    suspend fun observe() {
        val flow = viewModel.uploadServiceLazy.value.state
        val collector = TrailStatusCollector<NetworkState>(viewModel, trailDb, trailStatusCallback)
        flow.collect { collector.emit(it) }
    }
}
