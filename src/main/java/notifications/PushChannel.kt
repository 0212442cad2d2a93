/*
 * Defines the notification channels that push payloads post to, with their ids, importance and
 * string resources.
 */
package notifications

import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import com.veldanix.wikilocandroid.R

enum class PushChannel(
    val channelId: String,
    val importance: Int,
    @StringRes val nameId: Int,
    @StringRes val descriptionId: Int
) {
    /**
     * The only channel, with default importance; every payload except EmptyPayload uses it.
     */
    ALL_PUSH_NOTIFICATIONS(
        channelId = "veldanix_notification_channel_all_push",
        importance = NotificationManagerCompat.IMPORTANCE_DEFAULT,
        nameId = R.string.systemSettings_notificationChannelTitle_pushNotifications,
        descriptionId = R.string.systemSettings_notificationChannelDescription_pushNotifications
    );
}
