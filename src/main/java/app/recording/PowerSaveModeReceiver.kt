/*
 * Reacts to the system power-save-mode broadcast by showing or clearing a recording notification.
 * When the injected settings object reports power saving as enabled, it builds a high-priority
 * notification. If some activity on the device resolves one of the power settings intents, that
 * intent becomes both the tap target and a button. When power saving is not enabled, it cancels
 * the same notification id.
 */
package app.recording

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.veldanix.wikilocandroid.R
import notification.RecordingNotificationManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import power.PowerMgrDialogFragment
import util.PendingIntentUtils

class PowerSaveModeReceiver: BroadcastReceiver(), KoinComponent {
    /**
     * Both dependencies are resolved from Koin lazily, on first use inside onReceive.
     */
    private val recordingService by inject<RecordingNotificationManager>()
    private val settingsProvider by inject<PowerMgrDialogFragment>()

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent, a null action or any other action makes equals false, so the receiver
        // returns without touching notifications.
        if (!intent?.action.equals(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED, false)) return

        if (settingsProvider.isPowerSaveEnabled()) {
            val appContext = recordingService.context
            val builder = NotificationCompat.Builder(appContext, "veldanix_notification_channel_power_saving_enabled")
                .setSmallIcon(R.drawable.status_bar_icon)
                .setColor(ContextCompat.getColor(appContext, R.color.pause))
                .setContentTitle(appContext.getString(R.string.notification_recording_powerSavingModeEnabled_title))
                .setContentText(appContext.getString(R.string.notification_recording_powerSavingModeEnabled_body))
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(appContext.getString(R.string.notification_recording_powerSavingModeEnabled_body))
                )
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)

            // First power settings screen that some activity on this device can handle
            val powerMgr = recordingService.powerMgrDialogFragment
            // Null when no intent resolves, in which case the notification is posted without a
            // content intent or button.
            val settingsIntent = powerMgr.settingsIntents().firstOrNull {
                powerMgr.context.packageManager
                    .queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY)
                    .isNotEmpty()
            }
            if (settingsIntent != null) {
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent slot and
                // updates its extras each time.
                val pendingIntent = PendingIntentUtils.getActivity(appContext, 0, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                builder.setContentIntent(pendingIntent)
                builder.addAction(
                    0,
                    appContext.getString(R.string.notification_recording_powerSavingModeEnabled_goToSettingsButton),
                    pendingIntent
                )
            }
            // Id 11 is shared with the cancel below, so a later disable removes this notification
            // and a repeated enable replaces it.
            recordingService.notificationManager().notify(11, builder.build())
        } else {
            recordingService.notificationManager().cancel(11)
        }
    }
}
