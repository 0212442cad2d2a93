/*
 * Sealed, so implementations must sit in this module and package; both event enums expose their id
 * through it.
 */
package app.notification

sealed interface IdentifiedNotificationEvent {
    val id: Int
}
