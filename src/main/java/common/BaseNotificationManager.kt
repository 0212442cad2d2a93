package common

import android.app.NotificationManager
import android.content.Context

/**
 * Base of the app's notification managers: each one creates its channels and posts through the
 * system NotificationManager.
 */
abstract class BaseNotificationManager(val context: Context) {

    fun notificationManager(): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Creates (or updates) this manager's notification channels; API 26 and later. */
    abstract fun createChannels()
}
