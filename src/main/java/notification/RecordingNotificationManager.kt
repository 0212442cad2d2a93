/*
 * Keeps the single ongoing recording notification in step with the recording state, navigation
 * alerts and live tracking, and creates the channels it posts to. Callers change the shared,
 * mutable NotificationState through updateNotification, either directly or through
 * onRecordingEvent and onRecordingState. Each call rebuilds the whole notification from that state
 * and posts it again under one fixed id, or cancels it and resets the state once the notification
 * is disabled. Alert sounds come either from the alert's channel or, when the sound pool feature
 * is on, from AudioFocusController's sound pool; in that case the posted notification stays
 * silent.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.AudioAttributes
import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import app.audio.AudioFocusController
import app.audio.AudioFocusRequestRunnable
import common.BaseNotificationManager
import viewmodel.RecordingAlertManager.AlertEvent
import app.feature.AppFeature
import feature.flags.FeatureFlags
import app.navigation.DistanceThreshold
import app.navigation.NavigationAlertSetting
import app.navigation.NavigationAlertPrefs
import power.PowerMgrDialogFragment
import app.recording.RecordingManager.RecordingState
import app.recording.RecordingMessage
import util.PendingIntentUtils

import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.LiveInfoDb
import com.veldanix.wikilocandroid.locationAndRecording.RecordingNotificationBroadcastReceiver
import com.veldanix.wikilocandroid.view.activities.MainActivity

class RecordingNotificationManager(
    context: Context,
    private val navigationAlertPrefs: NavigationAlertPrefs,
    private val audioFocusController: AudioFocusController,
    val powerMgrDialogFragment: PowerMgrDialogFragment
) : BaseNotificationManager(context) {

    /**
     * Turns a snapshot of NotificationState into a Notification; it reads the state and never
     * changes it.
     */
    class NotificationBuilder(private val context: Context, private val state: NotificationState) {
        private fun applyColor(
            builder: NotificationCompat.Builder,
            isRecording: Boolean
        ) {
            // Recording uses the primary colour without colorizing. Paused uses the pause colour
            // and asks for colorizing, but only when the feature flag below is on.
            val (colorId, isColorized) = if (isRecording) {
                Pair(R.color.colorPrimary, false)
            } else {
                Pair(R.color.pause, true)
            }
            builder.setColor(ContextCompat.getColor(context, colorId))

            if (FeatureFlags.isFeatureEnabled(AppFeature.COLORIZE_RECORDING_NOTIFICATION)) {
                builder.setColorized(isColorized)
            }
        }

        private fun applySound(builder: NotificationCompat.Builder, sound: Uri) {
            builder.setSound(sound, AudioManager.STREAM_NOTIFICATION)
        }

        fun buildNotification(
            notificationCause: NotificationCause,
            notify: Boolean
        ): Notification {
            // Starts on the low-importance silent channel. An alert channel, and then the
            // new-follower channel, may replace it further down; the last one set is used.
            val builder = NotificationCompat.Builder(context, "veldanix_silent")
            builder.setSmallIcon(R.drawable.status_bar_icon)
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("extraOpenMap", true)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // FLAG_CANCEL_CURRENT replaces the pending intent from the previous build, so a tap
            // always carries this build's extras.
            builder.setContentIntent(PendingIntentUtils.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT))
            builder.setOngoing(true)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)

            // Despite its name, this holds the trail start time. When it is set, the notification
            // shows a chronometer counting up from it.
            val isOngoing = state.trailStartMillis
            if (isOngoing != null) {
                builder.setUsesChronometer(true)
                builder.setWhen(isOngoing)
            }

            val isRecording = state.isRecording
            val actionRecordingIntent = Intent(context, RecordingNotificationBroadcastReceiver::class.java)
            // The action button toggles recording: while recording it sends the pause action to
            // the broadcast receiver, otherwise the resume action.
            actionRecordingIntent.action = if (isRecording) {
                "actionRecordingVeldanixPause"
            } else {
                "actionRecordingVeldanixResume"
            }
            builder.addAction(
                0,
                context.getString(
                    if (isRecording) {
                        R.string.notification_actionPause
                    } else {
                        R.string.notification_actionResume
                    }
                ),
                PendingIntentUtils.getBroadcast(context, actionRecordingIntent, 0, 24)
            )

            builder.setContentTitle(
                context.getString(
                    if (state.isRecording) {
                        R.string.notification_recordingOn
                    } else {
                        R.string.notification_recordingOff
                    }
                )
            )

            val recordingMessageEvent = state.recordingMessageEvent
            if (recordingMessageEvent != null) {
                // The alert channel and sound are used only when updateNotification decided this
                // update should sound. Otherwise an alert that is present is posted silently, so
                // rebuilding for a stale event does not alert again.
                if (notify) {
                    val channel: AlertSound = recordingMessageEvent.type.notificationChannel
                    builder.setChannelId(channel.channelId)
                    applySound(builder, channel.soundUri)
                } else {
                    builder.setSilent(true)
                }
            }

            applyColor(builder, state.isRecording)

            // The alert's message comes first, then the live tracking line, separated by a newline
            // only when both exist.
            var message = recordingMessageEvent?.type?.notificationMessage.orEmpty()

            state.liveTrackingInfo?.let { liveTrackingInfo ->
                val liveTrackingMessageBuilder = StringBuilder()
                liveTrackingMessageBuilder.append(context.getString(R.string.notification_liveTracking_prefix))
                    .append(" ")
                    .append(context.getString(R.string.notification_liveTracking_active))

                // Views and last update time are appended only when a time string is available,
                // giving for example "<prefix> <active> (12 - <time>)" for 12 views.
                liveTrackingInfo.liveLastUpdateTimeString()?.let { liveLastUpdateTimeString ->
                    val liveViews = liveTrackingInfo.liveViews
                    liveTrackingMessageBuilder.append(" (").append(liveViews).append(" - ").append(liveLastUpdateTimeString).append(")")
                }

                if (message.isNotEmpty()) {
                    message += "\n"
                }
                message += liveTrackingMessageBuilder.toString()
            }

            // BigTextStyle is applied only when there is text, so the notification can expand to
            // show both lines.
            if (message.isNotEmpty()) {
                val style = NotificationCompat.BigTextStyle()
                style.bigText(message)
                builder.setStyle(style)
            }

            val hasNewLiveTrackingFollowers = state.hasNewLiveTrackingFollowers
            // A null flag counts as no new followers. The follower sound plays only for
            // LIVE_TRACKING updates, so later rebuilds for other causes do not replay it while the
            // flag stays set.
            if (hasNewLiveTrackingFollowers != null && hasNewLiveTrackingFollowers && notificationCause == NotificationCause.LIVE_TRACKING) {
                val soundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                builder.setChannelId("veldanix_notification_channel_new_follower")
                applySound(builder, soundUri)
            }

            return builder.build()
        }
    }

    /**
     * Shared state from which every rebuild starts. Fields persist between updates until the
     * notification is disabled, which replaces the whole object with defaults.
     */
    data class NotificationState(
        var isNotificationEnabled: Boolean = false,
        var isRecording: Boolean = false,
        var trailStartMillis: Long? = null,
        var liveTrackingInfo: LiveInfoDb? = null,
        var hasNewLiveTrackingFollowers: Boolean? = null,
        var recordingMessageEvent: AlertEvent? = null,
    )

    /**
     * Why an update was requested. Only RECORDING_EVENT can sound an alert, and only LIVE_TRACKING
     * can sound the new-follower tone.
     */
    enum class NotificationCause {
        RECORDING_STATE,
        RECORDING_EVENT,
        LIVE_TRACKING
    }

    companion object {
        /**
         * Channel ids deleted on every createChannels call, so they do not linger in system
         * settings beside the current channels.
         */
        private val legacyChannelIds: List<String> = listOf(
            "veldanix_following",
            "veldanix_leaving",
            "veldanix_finish",
            "veldanix_pauseAlarm",
            "veldanix_nearWaypoint2",
            "veldanix_inWaypoint2",
            "veldanix_new_follower"
        )
    }

    /**
     * Read and replaced by updateNotification; the NotificationBuilder copy receives a reference
     * to this object, not a copy of it.
     */
    var state = NotificationState()

    /** Attributes of the alert channels' sounds: notification usage, sonification content. */
    private fun audioAttributes(): AudioAttributes =
        AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

    /**
     * Deletes the legacy channels, then creates the recording group and its channels. The follower
     * and power-saving channels are created outside the group.
     */
    override fun createChannels() {
        // Legacy channels
        legacyChannelIds.forEach(notificationManager()::deleteNotificationChannel)

        // Current channels
        notificationManager().createNotificationChannelGroup(
            NotificationChannelGroup(
                "veldanix_recording",
                context.getString(R.string.systemSettings_notificationChannelGroup_recording)
            )
        )
        // With the sound pool on, the per-alert channels are deleted because alerts play through
        // the pool instead. Otherwise each AlertSound gets a channel carrying its own sound.
        if (FeatureFlags.isFeatureEnabled(AppFeature.NAVIGATION_ALERTS_SOUND_POOL)) {
            AlertSound.entries.forEach { notificationSound ->
                notificationManager().deleteNotificationChannel(notificationSound.channelId)
            }
        } else {
            val audioAttributes = audioAttributes()
            AlertSound.entries.forEach { notificationSound ->
                val uri = notificationSound.soundUri
                val title = context.getString(notificationSound.nameId)
                NotificationChannel(notificationSound.channelId, title, NotificationManager.IMPORTANCE_DEFAULT).apply {
                    group = "veldanix_recording"
                    description = context.getString(notificationSound.descriptionId)
                    // Vibration starts immediately (0 ms delay) and lasts 500 ms.
                    vibrationPattern = longArrayOf(0, 500)
                    setSound(uri, audioAttributes)
                    notificationManager().createNotificationChannel(this)
                }
            }
        }
        // Default channel of the notification. Low importance means status updates appear without
        // sound.
        NotificationChannel(
            "veldanix_silent",
            context.getString(R.string.systemSettings_notificationChannelTitle_recordingStatus),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            group = "veldanix_recording"
            description = context.getString(R.string.systemSettings_notificationChannelDescription_recordingStatus)
            notificationManager().createNotificationChannel(this)
        }
        NotificationChannel(
            "veldanix_notification_channel_new_follower",
            context.getString(R.string.systemSettings_notificationChannelTitle_liveTrackingFollower),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = context.getString(R.string.systemSettings_notificationChannelDescription_liveTrackingFollower)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes())
            notificationManager().createNotificationChannel(this)
        }
        NotificationChannel(
            "veldanix_notification_channel_power_saving_enabled",
            context.getString(R.string.systemSettings_notificationChannelTitle_powerSavingEnabled),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = context.getString(R.string.systemSettings_notificationChannelDescription_powerSavingMode)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes())
            enableVibration(true)
            notificationManager().createNotificationChannel(this)
        }
    }

    /**
     * When the sound pool is on, shouldPlaySound is true. The pool then plays the sound and the
     * notification is posted silently; otherwise the alert channel's sound is used.
     */
    fun onRecordingEvent(alertEvent: AlertEvent) {
        val fromSoundPool = FeatureFlags.isFeatureEnabled(AppFeature.NAVIGATION_ALERTS_SOUND_POOL)
        updateNotification(NotificationCause.RECORDING_EVENT, fromSoundPool) {
            it.recordingMessageEvent = alertEvent
        }
    }

    @Synchronized
    fun onRecordingState(recordingState: RecordingState) {
        // When a visible notification is stopped, sound pool playback is paused on the
        // controller's handler. Any other transition initializes the controller with the calling
        // thread's Looper, so this must run on a thread that has one, or the !! throws.
        if (state.isNotificationEnabled && recordingState == RecordingState.stopped) {
            audioFocusController.logSoundPoolEvent()
            audioFocusController.handler?.post { audioFocusController.soundPool?.autoPause() }
        } else {
            audioFocusController.initialize(Looper.myLooper()!!)
        }

        // The notification stays enabled while paused and is disabled only by stopped; isRecording
        // is true only for the recording state.
        updateNotification(NotificationCause.RECORDING_STATE, false) {
            it.isNotificationEnabled = recordingState != RecordingState.stopped
            it.isRecording = recordingState == RecordingState.recording
        }
    }

    fun updateNotification(cause: NotificationCause, shouldPlaySound: Boolean, change: (NotificationState) -> Unit) {
        // The change is applied even when the notification ends up cancelled. The reset below then
        // discards it.
        change(state)

        if (state.isNotificationEnabled) {
            // Allowed only for a fresh event that is neither pending nor notify-only, arriving as
            // RECORDING_EVENT and having a channel. If shouldPlaySound is true, the sound plays
            // from the pool and the run yields false, so notify is false and the channel stays
            // silent; if it is false, notify is true and the channel sounds.
            val isSoundEnabled = state.recordingMessageEvent?.let { recordingMessageEvent ->
                !recordingMessageEvent.fromPending
                        && !recordingMessageEvent.notifyOnly
                        && cause == NotificationCause.RECORDING_EVENT
                        && recordingMessageEvent.type.notificationChannel != null
                        && (!shouldPlaySound || run {
                    playRecordingSound(recordingMessageEvent)
                    false
                })
            } == true

            val notification = NotificationBuilder(context, state)
                .buildNotification(
                    notificationCause = cause,
                    notify = isSoundEnabled
                )
            // Always the same id, so each build replaces the previous notification instead of
            // adding a new one.
            notificationManager().notify(10, notification)
        } else {
            notificationManager().cancel(10)
            // Clears every field, including any old alert event and live info, so a later
            // recording starts from defaults.
            state = NotificationState()
        }
    }

    private fun playRecordingSound(recordingMessageEvent: AlertEvent) {
        val isNavigationAlertsSettingsFeatureFlagEnabled = FeatureFlags.isFeatureEnabled(AppFeature.NAVIGATION_ALERTS_SETTINGS)
        // Each gate applies only when the navigation alert settings feature is on: first the
        // master switch, then waypoint muting, checked in the preferences passed in.
        if (isNavigationAlertsSettingsFeatureFlagEnabled && !navigationAlertPrefs.isAlertEnabled(NavigationAlertSetting.ALL_ALERTS)) {
            return
        }
        if (isNavigationAlertsSettingsFeatureFlagEnabled && isWaypointAlertMuted(recordingMessageEvent.type, navigationAlertPrefs)) {
            return
        }

        // The sound manager checks its own alert settings before playing from the sound pool
        val soundManagerSettings = audioFocusController.navigationAlertsSettingsManager
        // The same two gates are then checked against the controller's own settings manager.
        if (isNavigationAlertsSettingsFeatureFlagEnabled && !soundManagerSettings.isAlertEnabled(NavigationAlertSetting.ALL_ALERTS)) {
            return
        }
        if (isNavigationAlertsSettingsFeatureFlagEnabled && isWaypointAlertMuted(recordingMessageEvent.type, soundManagerSettings)) {
            return
        }
        // Volume comes from the preference, defaulting to 1.0 when unset.
        val volume = DistanceThreshold(soundManagerSettings.preferences.getFloat("navigation_alerts_volume", 1.0f))
        // A missing or negative id counts as not loaded.
        val soundId = (audioFocusController.loadedSounds[recordingMessageEvent.type.notificationChannel] as Int?)?.takeIf { it >= 0 }
        if (soundId != null) {
            audioFocusController.logSoundPoolEvent()
            // Returns whenever a handler exists, whatever post returns. The report below runs only
            // when no sound is loaded or there is no handler.
            if (audioFocusController.handler?.post(AudioFocusRequestRunnable(audioFocusController, soundId, volume, recordingMessageEvent)) != null) {
                return
            }
        }
        audioFocusController.exceptionLogger.report(
            IllegalArgumentException(
                "the recording message notification channel (" + recordingMessageEvent.type.notificationChannel.name +
                        ") does not have a corresponding sound loaded in the sound pool"
            )
        )
    }

    private fun isWaypointAlertMuted(
        recordingMessage: RecordingMessage,
        navigationAlertSettingsManager: NavigationAlertPrefs
    ): Boolean {
        // True only for the near and arrived waypoint messages while the WAYPOINTS setting is off;
        // other messages are never muted here.
        return (recordingMessage == RecordingMessage.nearWaypoint || recordingMessage == RecordingMessage.inWaypoint) && !navigationAlertSettingsManager.isAlertEnabled(NavigationAlertSetting.WAYPOINTS)
    }
}
