/*
 * Recording thresholds, defaulting to a 1000 ms interval and 0 m distance.
 */
package app.recording2

data class RecordingConfig(
    val minTimeMs: Long = 1000L,
    val minDistanceM: Float = 0f,
)
