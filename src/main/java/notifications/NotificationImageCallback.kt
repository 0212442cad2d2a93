package notifications

/**
 * Bridges the image fetch back to PushNotifier for one message.
 */
public class NotificationImageCallback(
        public val notifier: PushNotifier,
        public val message: PushPayload
) : e5.c_2() {

    override fun e(dataSource: x3.e<r3.a_2<h5.c_2>>) {
        // The notification is posted with no image here.
        this.notifier.showNotification(message, null)
    }

}
