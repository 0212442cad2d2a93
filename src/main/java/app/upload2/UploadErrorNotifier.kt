package app.upload2

import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import androidx.core.content.ContextCompat
import app.util.PendingIntentFactory
import b0.r_2
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.view.activities.MainActivity

class UploadErrorNotifier(private val uploadNotificationManager: UploadNotificationChannel) {

    interface UploadListener {
        fun onTrailUploaded(uuid: String)
    }

    val listeners = ArrayList<Pair<UploadListener, Handler>>()

    fun showUploadErrorNotification(trail: TrailDb) {
        val id = trail.id
        val name = trail.name
        val context = uploadNotificationManager.context
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("extraTrailUploadedErrorId", id)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 20 with FLAG_CANCEL_CURRENT cancels an older matching pending intent, so
        // the extras of the latest failure are the ones delivered.
        val pendingIntent = PendingIntentFactory.getActivity(context, 20, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        // This channel id must match the one created in UploadNotificationChannel.
        val builder = r_2(context, "veldanix_uploading")
        builder.y.icon = R.drawable.status_bar_icon
        builder.f(context.getString(R.string.notification_errorTrailCouldNotBeUploadedTitle))
        builder.e(context.getString(R.string.notification_errorTrailCouldNotBeUploadedMsg, name))
        builder.t = ContextCompat.getColor(context, R.color.colorAccent)
        builder.n = "upload_error"
        builder.d(true)
        builder.g = pendingIntent
        // A fresh id from the shared counter lets several failures show side by side instead of
        // replacing one another.
        uploadNotificationManager.notificationManager()
            .notify(uploadNotificationManager.notificationIdCounter.getAndIncrement(), builder.b())
    }

    fun notifyListeners(trail: TrailDb) {
        for ((listener, handler) in listeners) {
            // The uuid is read on the caller's thread, not inside the posted block.
            val uuid = trail.uuid
            // Each listener runs on the thread of its own handler.
            handler.post { listener.onTrailUploaded(uuid) }
        }
    }
}
