package notifications

import app.upload2.UploadNotificationChannel
import notification.RecordingNotificationManager

/**
 * Creates every notification channel of the app at start (API 26 and later): push messages,
 * recording and uploads.
 */
class NotificationChannels(
    private val pushNotifier: PushNotifier,
    private val recordingNotificationManager: RecordingNotificationManager,
    private val uploadNotificationChannel: UploadNotificationChannel,
) {

    fun createChannels() {
        pushNotifier.createChannel()
        recordingNotificationManager.createChannels()
        uploadNotificationChannel.createChannels()
    }
}
