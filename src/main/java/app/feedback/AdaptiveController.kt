package app.feedback

import altitude.AltitudeTracker
import altitude.AltitudeCalibrationManager
import app.recording.ElevationLog
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class AdaptiveController(private val source: AltitudeTracker?) : AdaptiveControl {

	private var positiveAccumulator = 0.0
	private var negativeAccumulator = 0.0
	private var residual = 0.0
	/**
	 * Sentinel for "no previous reading". Double.MIN_VALUE is the smallest positive double, not
	 * the most negative, so a reading of exactly that value would count as a first reading.
	 */
	private var previousInput = Double.MIN_VALUE
	private var averageValue = 0.0
	private var threshold = 0.0

	private val logCounter = AtomicInteger()

	override fun update(input: Double): Boolean {
		// Readings below -418 are clamped to -418 before any delta is taken.
		val currentInput = max(input, -418.0)     // lower bound for the received altitude
		val previousPositive = positiveAccumulator
		val previousNegative = negativeAccumulator

		if (previousInput != Double.MIN_VALUE) {
			val delta = currentInput - previousInput
			residual = (residual + delta)

			// The check is on the accumulated residual, not on the single delta. With residual 95
			// and delta 10 the result is 105, so the reading is rejected and the residual goes
			// back to 95. Nothing is logged, and previousInput moves to the new value, so the next
			// delta is measured from it.
			if (abs(residual) > 100) { // jumps_alt > 100m
				// abnormal jump in altitude: undo it and ignore this reading
				residual -= delta
				previousInput = currentInput
				return false
			}

			// A null source gives 0, so the threshold falls to its floor of 3 or 10.
			averageValue = source?.averageVerticalAccuracy ?: 0.0

			// wait for at least 3 m of difference with a ready barometer, 10 m otherwise, never more than 20 m
			threshold = if (AltitudeCalibrationManager.INSTANCE.isBarometerCalibrated()) {
				min(max(averageValue, 3.0), 20.0)
			} else {
				min(max(averageValue, 10.0), 20.0)
			}

			// Residuals inside the threshold carry over to the next reading. With threshold 3,
			// residuals of 2 and then 2 give 4, which adds 4 to the climb total and resets the
			// residual.
			if (residual > threshold) {
				positiveAccumulator += residual
				residual = 0.0
			} else if (residual < -threshold) {
				negativeAccumulator -= residual
				residual = 0.0
			}
		}

		// The first reading only sets previousInput, so it always returns false.
		val changed = previousPositive != positiveAccumulator || previousNegative != negativeAccumulator

		ElevationLog.log(
			"a2.${logCounter.incrementAndGet()}," +
					"(aeu=$positiveAccumulator," +
					"aed=$negativeAccumulator," +
					"aee=$residual," +
					"a=$currentInput," +
					"pa=$previousInput," +
					"mva=$averageValue," +
					"t=$threshold," +
					"c=$changed)"
		)

		previousInput = currentInput

		return changed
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
