/*
 * Pairs an additional event with a mutable email toggle and no mobile toggle.
 */
package app.notification

data class EmailOnlyNotificationSetting(
    val event: AdditionalNotificationEvent,
    var isEmailEnabled: Boolean
)
