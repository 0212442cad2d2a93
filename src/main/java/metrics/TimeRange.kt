package metrics

/**
 * A span of time in epoch milliseconds, from [startMs] to [endMs].
 */
data class TimeRange(val startMs: Long, val endMs: Long)
