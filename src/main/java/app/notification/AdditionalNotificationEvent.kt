/*
 * Lists event types with ids 7 to 9, continuing after NotificationEvent's 1 to 6, each paired with
 * a string resource for its label.
 */
package app.notification

import com.veldanix.wikilocandroid.R

enum class AdditionalNotificationEvent(override val id: Int, val titleId: Int) : IdentifiedNotificationEvent {
    COMPANION_ADDED(7, R.string.notificationSettings_eventLabel_trailCompanionRequest),
    NEARBY_TRAILS(8, R.string.notificationSettings_eventLabel_nearbyTrails),
    VELDANIX_NEWS(9, R.string.notificationSettings_eventLabel_veldanixNews)
}
