package altitude

/**
 * Slope filter for recorded altitudes: each update moves the filtered value half way towards the
 * new altitude, so single spikes are damped. The fallback is used when the new altitude is not a
 * number. value stays null until the first update.
 */
class AltitudeFilter {
    @JvmField
    var value: Double? = null

    fun update(altitude: Double, fallback: Double) {
        val input = if (altitude.isNaN()) fallback else altitude
        val current = value
        value = if (current == null) input else current + SMOOTHING * (input - current)
    }

    companion object {
        const val SMOOTHING = 0.5
    }
}
