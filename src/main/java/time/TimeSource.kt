package time

/**
 * A clock that gives the current time in milliseconds.
 */
interface TimeSource {
    fun currentTime(): Long
}
