package battery

/**
 * One battery reading: when it was taken (wall clock), the charge level in percent, the charge
 * counter in µAh and the energy counter in nWh (0 where the device does not report them).
 */
data class BatteryMetrics(
    @JvmField val timestamp: Long,
    @JvmField val level: Float,
    @JvmField val chargeCounter: Int,
    @JvmField val energyCounter: Long
) {
    /** ZERO, or any reading without a time, stands for "no reading". */
    fun isEmpty(): Boolean = timestamp == 0L

    companion object {
        @JvmField
        val ZERO = BatteryMetrics(0L, 0f, 0, 0L)
    }
}
