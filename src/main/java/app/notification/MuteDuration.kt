/*
 * Lists mute periods and converts each into an absolute end time in epoch milliseconds.
 */
package app.notification

enum class MuteDuration {
    UNMUTED,
    EIGHT_HOURS,
    ONE_DAY,
    ONE_WEEK;

    /**
     * Recomputed from the clock on every read, e.g. EIGHT_HOURS at now 1,000 gives 28,801,000;
     * UNMUTED gives -1, which isMobileNotificationsMuted reads as unmuted.
     */
    val muteDueDateMillis: Long
        get() = when (this) {
            EIGHT_HOURS -> System.currentTimeMillis() + HOUR_IN_MILLIS * 8
            ONE_DAY -> System.currentTimeMillis() + DAY_IN_MILLIS
            ONE_WEEK -> System.currentTimeMillis() + WEEK_IN_MILLIS
            UNMUTED -> -1L
        }

    companion object {
        private const val HOUR_IN_MILLIS = 3600000L // (60 * 60 * 1000)
        private const val DAY_IN_MILLIS = 86400000L // (24 * HOUR_IN_MILLIS)
        private const val WEEK_IN_MILLIS = 604800000L // (7 * DAY_IN_MILLIS)
    }
}
