/*
 * Sets the live tracking data and the new-follower flag on a NotificationState, in the form
 * updateNotification accepts as its change argument.
 */
package notification

import com.veldanix.wikilocandroid.data.model.LiveInfoDb

class LiveInfoUpdate(
    private val liveInfo: LiveInfoDb,
    private val hasNewFollowers: Boolean
) : (RecordingNotificationManager.NotificationState) -> Unit {

    override fun invoke(notificationState: RecordingNotificationManager.NotificationState) {
        notificationState.liveTrackingInfo = liveInfo
        notificationState.hasNewLiveTrackingFollowers = hasNewFollowers
    }
}
