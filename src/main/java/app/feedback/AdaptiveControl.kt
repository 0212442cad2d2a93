package app.feedback

/**
 * Simple algorithm to add certain inertia to calculations.
 *
 * The idea is to avoid sudden changes
 */
interface AdaptiveControl {

	/**
	 * Running total of accepted descents, kept as a positive number. The setter lets a caller
	 * restore a saved total.
	 */
	fun setNegativeAccumulator(aed: Double)

	fun getNegativeAccumulator(): Double

	/**
	 * Update with the received altitude
	 *
	 * @return true if one of the accumulators changed in value
	 */
	fun update(a: Double): Boolean

	/**
	 * Running total of accepted climbs.
	 */
	fun setPositiveAccumulator(aeu: Double)

	fun getPositiveAccumulator(): Double
}
