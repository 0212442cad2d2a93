/*
 * Posts a tappable notification when a trail upload fails, and relays upload completions to
 * registered listeners. Notification ids come from the shared counter in
 * UploadNotificationChannel, so each failure gets its own notification instead of replacing an
 * earlier one.
 */
package app.upload2

import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.core.app.NotificationCompat
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.view.activities.MainActivity
import util.PendingIntentUtils

class UploadErrorNotifier(private val uploadNotificationManager: UploadNotificationChannel) {

    interface UploadListener {
        fun onTrailUploaded(uuid: String)
    }

    /**
     * Each listener is paired with the Handler whose thread will run its callback.
     */
    val listeners = ArrayList<Pair<UploadListener, Handler>>()

    fun showUploadErrorNotification(trail: TrailDb) {
        val id = trail.id
        val name = trail.name
        val context = uploadNotificationManager.context
        val intent = Intent(context, MainActivity::class.java)
        // MainActivity reads this extra to identify which trail failed.
        intent.putExtra("extraTrailUploadedErrorId", id)
        // These flags reuse an existing MainActivity instance instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val notificationId = uploadNotificationManager.notificationIdCounter.getAndIncrement()
        // The notification id serves as request code, so each failure keeps its own pending
        // intent with its own extras.
        val pendingIntent = PendingIntentUtils.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        // This channel id must equal the one registered in
        // UploadNotificationChannel.createChannels.
        val builder = NotificationCompat.Builder(context, "veldanix_uploading")
        builder.setSmallIcon(R.drawable.status_bar_icon)
        builder.setContentTitle(context.getString(R.string.notification_errorTrailCouldNotBeUploadedTitle))
        builder.setContentText(context.getString(R.string.notification_errorTrailCouldNotBeUploadedMsg, name))
        builder.color = ContextCompat.getColor(context, R.color.colorAccent)
        // All failure notifications share one group key, so they can be bundled together.
        builder.setGroup("upload_error")
        // Auto-cancel dismisses the notification once the user taps it.
        builder.setAutoCancel(true)
        builder.setContentIntent(pendingIntent)
        uploadNotificationManager.notificationManager()
            .notify(notificationId, builder.build())
    }

    fun notifyListeners(trail: TrailDb) {
        for ((listener, handler) in listeners) {
            val uuid = trail.uuid
            // The callback is posted rather than called directly, so it runs later on the
            // listener's Handler thread.
            handler.post { listener.onTrailUploaded(uuid) }
        }
    }
}
