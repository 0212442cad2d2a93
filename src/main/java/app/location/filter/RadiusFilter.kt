/*
 * Rejects fixes that jump too far from the last accepted fix, using a threshold that adapts as
 * fixes arrive. An accepted fix moves lastLocation and retunes the threshold from the average step
 * so far. A jump beyond the threshold widens the threshold by 1.8 and enters backoff. A far jump
 * can also set an anchor, and later fixes within 50.0 of it are rejected until backoff ends on an
 * accepted fix.
 */
package app.location.filter

import android.location.Location
import lg.RejectReason
import app.spike.SpikeFilterDiagnostic
import kotlin.math.max

class RadiusFilter: AbstractLocationFilter() {
    private var lastLocation: Location? = null
    private var count: Int = 0
    private var totalDistance: Double = 0.0
    private val baseMutaFactor = 40.0
    /**
     * Starts at baseMutaFactor, 40.0, and an accepted fix never leaves it below that value.
     */
    private var threshold: Double = baseMutaFactor
    private var inBackoff = false
    private var anchor: Location? = null
    private var anchorRadius: Double = 0.0

    override fun process(location: Location, diagnostic: MutableList<SpikeFilterDiagnostic>) {
        diagnostic as ArrayList<SpikeFilterDiagnostic>
        if (diagnostic.none { it.isSpike > 0.5 }) {
            val last = lastLocation
            // On the first fix there is no last location, so the distance is 0 and the fix passes
            // the radius test. A rejected fix does not move lastLocation, so later distances are
            // measured from the last accepted fix.
            val distance = last?.let { distanceMeters(location, it) } ?: 0.0
            val seconds = last?.let { (location.time - it.time) / 1000 } ?: 0L

            val insideRadius = distance <= threshold
            val beyondAnchor = isBeyondAnchor(location)

            if (insideRadius && beyondAnchor) {
                // Point is valid
                if (inBackoff) {
                    // Leaving backoff shrinks the threshold without going under the base: 72 / 1.8
                    // = 40. The anchor is also cleared at this point.
                    threshold = max(threshold / 1.8, baseMutaFactor)
                    inBackoff = false
                    anchor = null
                }
                else {
                    count++
                    totalDistance += distance
                    // Example: with the first step of 10, avg is 10 and inc is 30. adjusted is 40
                    // / 1.8 ≈ 22.2, so the threshold becomes max(22.2, max(30, 40)) = 40.
                    val avg = totalDistance / count
                    val inc = avg * 3
                    val adjusted = threshold / 1.8
                    threshold = max(adjusted, max(inc, baseMutaFactor))
                }
                lastLocation = location
            } else {
                // Point is not valid
                if (!beyondAnchor) {
                    diagnostic.add(SpikeFilterDiagnostic(cause = RejectReason.POSITION_IN_RED_ZONE))
                } else {
                    diagnostic.add(SpikeFilterDiagnostic(cause = RejectReason.EXCEEDS_MAX_RADIUS))
                    threshold *= 1.8
                    inBackoff = true
                }
                // This runs after the threshold has already grown. With a threshold of 40, a 200
                // jump raises it to 72, and 200 / 72 ≈ 2.78 > 2, so the rejected fix becomes the
                // anchor. A jump of 100 gives about 1.39 and sets none.
                if (distance / threshold > 2 && anchor == null) {
                    anchor = location
                    anchorRadius = 50.0
                }
            }
        }
        next?.process(location, diagnostic)
    }

    private fun isBeyondAnchor(location: Location): Boolean {
        if (anchor == null) return true
        return distanceMeters(location, anchor!!) > anchorRadius
    }

}
