package app.tasks

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Hands the app's notifications over to Google Play services, or takes them back, records in the
 * messaging preferences that this was done, then completes [completion].
 */
class NotificationDelegationRunnable(
    private val context: Context,
    private val enabled: Boolean,
    private val completion: TaskCompletionSource<Void?>
) : Runnable {
    override fun run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.getSystemService(NotificationManager::class.java)
                .notificationDelegate = if (enabled) "com.google.android.gms" else null
        }
        context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
            .edit().putBoolean("proxy_notification_initialized", true).apply()
        completion.trySetResult(null)
    }
}
