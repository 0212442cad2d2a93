/*
 * One event's mobile and email toggles, both mutable in place.
 */
package app.notification

data class NotificationSetting(
    val event: NotificationEvent,
    var isMobileEnabled: Boolean,
    var isEmailEnabled: Boolean
)
