package muteevents

import app.navigate.NavigateTrailRepository
import io.reactivex.functions.Action

/**
 * Runs once the waypoint alerts preference is saved: the trail being navigated follows the new
 * value at once.
 */
class MuteAllCompletedAction(private val enabled: Boolean) : Action {
    override fun run() {
        NavigateTrailRepository.getInstance().setWaypointDetectorActivated(enabled)
    }
}
