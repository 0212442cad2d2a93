/*
 * Registers the low-importance channel used for upload notifications and holds the id counter
 * shared by upload notifications.
 */
package app.upload2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import common.BaseNotificationManager
import com.veldanix.wikilocandroid.R
import java.util.concurrent.atomic.AtomicInteger

class UploadNotificationChannel(context: Context) : BaseNotificationManager(context) {

    /**
     * The counter starts at 1000 and getAndIncrement makes each id unique, even across threads.
     */
    val notificationIdCounter = AtomicInteger(1000)

    override fun createChannels() {
        // This id must match the channel id passed to NotificationCompat.Builder in
        // UploadErrorNotifier.
        val channel = NotificationChannel(
            "veldanix_uploading",
            context.getString(R.string.systemSettings_notificationChannelTitle_trailUploaded),
            NotificationManager.IMPORTANCE_LOW)
        channel.description = context.getString(R.string.systemSettings_notificationChannelDescription_trailUploaded)
        notificationManager().createNotificationChannel(channel)
    }
}
