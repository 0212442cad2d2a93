/*
 * Filters a stream of positions, judging each new altitude against two references: the previous
 * point (the anchor fields) and the last accepted point. The anchor fields are overwritten on
 * every call. The accepted fields and rejectedCount change only with the verdict. The first call
 * seeds both references with the incoming point, and that point passes because both height
 * differences are zero.
 */
package altitude

import geo.GeoUtils
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.log2

class AltitudeSmoother {

    @JvmField
    var anchorPoint1: Double? = null
    @JvmField
    var anchorPoint2: Double? = null
    @JvmField
    var anchorPoint3: Double? = null

    @JvmField
    var acceptedPoint1: Double? = null
    @JvmField
    var acceptedPoint2: Double? = null
    @JvmField
    var acceptedPoint3: Double? = null

    @JvmField
    var rejectedCount = 0

    /**
     * Accepts the point only if its altitude change against both the previous point and the
     * last accepted point is small or not too steep for the distance covered.
     */
    fun update(latitude: Double, longitude: Double, altitude: Double) {
        if (anchorPoint3 == null) {
            anchorPoint1 = latitude
            anchorPoint2 = longitude
            anchorPoint3 = altitude

            acceptedPoint1 = latitude
            acceptedPoint2 = longitude
            acceptedPoint3 = altitude
        }

        val distance1 = GeoUtils.distanceBetweenPoints(anchorPoint1!!, anchorPoint2!!, latitude, longitude)
        // The vertical angle is taken from an absolute height difference, so it always lies
        // between 0 and 90 degrees. For example, 10 m over 20 m gives atan(0.5), about 26.6°.
        val heightDiff1 = abs(altitude - anchorPoint3!!)
        val vAngle1 = atan(heightDiff1 / distance1) / PI * 180

        val distance2 = GeoUtils.distanceBetweenPoints(acceptedPoint1!!, acceptedPoint2!!, latitude, longitude)
        val heightDiff2 = abs(altitude - acceptedPoint3!!)
        val vAngle2 = atan(heightDiff2 / distance2) / PI * 180

        anchorPoint1 = latitude
        anchorPoint2 = longitude
        anchorPoint3 = altitude

        val pass1 = heightDiff1 < 7 || (vAngle1 >= -55 && vAngle1 <= 55)
        // The height tolerance against the accepted point widens with consecutive rejections: 7
        // after none, 14 after two (log2(4) * 7), 21 after six. A sustained real climb is
        // therefore eventually accepted.
        val pass2 = heightDiff2 < log2(rejectedCount + 2.0) * 7 || (vAngle2 >= -55 && vAngle2 <= 55)

        if (pass1 && pass2) {
            acceptedPoint1 = latitude
            acceptedPoint2 = longitude
            acceptedPoint3 = altitude

            rejectedCount = 0
        } else {
            // rejectedCount counts consecutive rejections, since an acceptance resets it to zero.
            rejectedCount++
        }
    }
}
