/*
 * When invoked, wraps the stored token in a NotificationDevice and asks the logged API held by the
 * push service to unregister it.
 */
package app.remote

import com.veldanix.dtomobile.request.NotificationDevice

class UnregisterPushTokenCall(
    private val pushService: PushTokenService,
    private val token: String
) : Function0<io.reactivex.Maybe<Void>> {
    override fun invoke(): io.reactivex.Maybe<Void> {
        return pushService.veldanixService.unregisterPushNotification(NotificationDevice().apply {
            // The qualified this is needed because, inside apply, a bare token would refer to the
            // NotificationDevice's own property.
            this.token = this@UnregisterPushTokenCall.token
        })
    }
}
