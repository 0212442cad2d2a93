/*
 * Two delivery channels, mobile and email.
 */
package app.notification

enum class NotificationChannel2 {
    MOBILE, EMAIL
}
