/*
 * Holds one altitude reading with its vertical accuracy and distance travelled.
 */
package altitude

data class AltitudeData(
    val altitude: Double,
    val verticalAccuracyMeters: Double,
    val distanceToNextLocation: Double
)
