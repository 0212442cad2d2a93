/*
 * Describes each recording alert sound: its notification channel id, its raw audio resource, how
 * long it plays and the string resources shown in the system's channel settings. Each entry keeps
 * the raw resource reference and the same resource's file name, and the name is what builds the
 * playable URI.
 */
package notification

import android.net.Uri

import androidx.annotation.StringRes

import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.VeldanixApp

enum class AlertSound(
    val channelId: String,
    val soundRawId: Int,
    private val soundName: String,
    val soundDurationMillis: Long,
    @param:StringRes val nameId: Int,
    @param:StringRes val descriptionId: Int,
) {
    FOLLOWING(
        channelId = "veldanix_notification_channel_following",
        soundRawId = R.raw.sound_reenter,
        soundName = "sound_reenter",
        soundDurationMillis = 2273L,
        nameId = R.string.systemSettings_notificationChannelTitle_trailOn,
        descriptionId = R.string.systemSettings_notificationChannelDescription_trailOn,
    ),
    LEAVE(
        channelId = "veldanix_notification_channel_leaving",
        soundRawId = R.raw.sound_leave,
        soundName = "sound_leave",
        soundDurationMillis = 550L,
        nameId = R.string.systemSettings_notificationChannelTitle_trailOff,
        descriptionId = R.string.systemSettings_notificationChannelDescription_trailOff
    ),
    FINISH(
        channelId = "veldanix_notification_channel_finish",
        soundRawId = R.raw.sound_finish,
        soundName = "sound_finish",
        soundDurationMillis = 2978L,
        nameId = R.string.systemSettings_notificationChannelTitle_trailFinish,
        descriptionId = R.string.systemSettings_notificationChannelDescription_trailFinish
    ),
    PAUSE_ALARM(
        channelId = "veldanix_notification_channel_pauseAlarm",
        soundRawId = R.raw.pause_alarm,
        soundName = "pause_alarm",
        soundDurationMillis = 1620L,
        nameId = R.string.systemSettings_notificationChannelTitle_recordingMovingWhilePaused,
        descriptionId = R.string.systemSettings_notificationChannelDescription_recordingMovingWhilePaused
    ),
    NEAR_WAYPOINT(
        channelId = "veldanix_notification_channel_nearWaypoint",
        soundRawId = R.raw.near_wp,
        soundName = "near_wp",
        soundDurationMillis = 3161L,
        nameId = R.string.systemSettings_notificationChannelTitle_waypointNear,
        descriptionId = R.string.systemSettings_notificationChannelDescription_waypointNear
    ),
    IN_WAYPOINT(
        channelId = "veldanix_notification_channel_inWaypoint",
        soundRawId = R.raw.on_wp,
        soundName = "on_wp",
        soundDurationMillis = 1306L,
        nameId = R.string.systemSettings_notificationChannelTitle_waypointArrived,
        descriptionId = R.string.systemSettings_notificationChannelDescription_waypointArrived
    );

    val soundUri: Uri
        get() = Uri.parse("android.resource://" + VeldanixApp.getAppContext().packageName + "/raw/" + soundName)
}
