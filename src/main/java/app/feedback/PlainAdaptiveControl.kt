package app.feedback

/**
 * AdaptiveControl without smoothing: every change between two readings goes straight into the
 * climb or descent total.
 */
class PlainAdaptiveControl : AdaptiveControl {

	private var positiveAccumulator = 0.0
	private var negativeAccumulator = 0.0
	private var previousInput: Double? = null

	override fun update(a: Double): Boolean {
		val previous = previousInput
		previousInput = a
		if (previous == null || a == previous) return false
		if (a > previous) positiveAccumulator += a - previous else negativeAccumulator += previous - a
		return true
	}

	override fun setNegativeAccumulator(aed: Double) {
		negativeAccumulator = aed
	}

	override fun getNegativeAccumulator() = negativeAccumulator

	override fun setPositiveAccumulator(aeu: Double) {
		positiveAccumulator = aeu
	}

	override fun getPositiveAccumulator() = positiveAccumulator
}
