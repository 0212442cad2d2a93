/*
 * Fills a ContentValues row with a location's latitude, longitude and speed, plus its time in ms
 * counted from the recorder's startTimeMs.
 */
package sensors

import android.content.ContentValues
import android.location.Location

class LocationMeasure(private val location: Location, private val recorder: SensorRecorder) : (ContentValues) -> Unit {
    override fun invoke(it: ContentValues) {
        it.put("lat", location.latitude)
        it.put("lon", location.longitude)
        it.put("speed", location.speed)
        it.put("time", (location.time - recorder.startTimeMs))
    }
}
