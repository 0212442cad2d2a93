/*
 * Turns each location fix into one semicolon-separated text row, with a matching header row that
 * names the columns. A row is built as a list of strings, joined by DelimitedJoiner and ended with
 * a newline. The formatter remembers whether it has already written the metadata JSON, so the
 * first formatted row carries it and later rows leave that column empty.
 */
package app.log

import android.location.Location
import android.os.Build

import app.misc.DateFormatUtils.DelimitedJoiner

import com.google.gson.Gson

import diagnostics.Acknowledgement
import diagnostics.DiagnosticsMetadata

class CsvLocationFormatter(private val metadata: DiagnosticsMetadata) : LogFormatter {
    private val delimiter = ";"
    private val gson = Gson()

    /**
     * Set by the first format() call and never cleared, so only one row per formatter instance
     * holds the metadata.
     */
    private var metadataLogged = false

    override fun header(): String {
        // This order must match the order in which format() adds its columns: 24 names, one per
        // column.
        return listOf(
            METADATA,
            DIAGNOSTIC,
            ALTIMETER_ELEVATION,
            TIMESTAMP,
            ELAPSED_MILLIS,
            LATITUDE,
            LONGITUDE,
            HAS_ACCURACY,
            ACCURACY,
            HAS_ALTITUDE,
            ALTITUDE,
            HAS_SPEED,
            SPEED,
            HAS_BEARING,
            BEARING,
            PROVIDER,
            IS_MOCK_PROVIDER,
            HAS_VERTICAL_ACCURACY,
            VERTICAL_ACCURACY,
            HAS_SPEED_ACCURACY,
            SPEED_ACCURACY,
            HAS_BEARING_ACCURACY,
            BEARING_ACCURACY,
            EXTRAS
        ).joinToString(delimiter) + "\n"
    }

    override fun format(
        location: Location,
        altimeterElevation: Double?,
        diagnostic: Acknowledgement
    ): String {
        val joiner = DelimitedJoiner(delimiter)
        val columns = mutableListOf<String>()
        if (metadataLogged) {
            // to avoid repeating same metadata in every line
            columns.add("")
        } else {
            metadataLogged = true
            // Gson turns the whole metadata object into a single JSON string for this first
            // column.
            columns.add(gson.toJson(metadata))
        }
        columns.add(diagnostic.asString())
        // A null elevation becomes the text "null" through Kotlin's nullable toString().
        columns.add(altimeterElevation.toString())
        columns.addAll(
            listOf(
                location.time.toString(),
                location.elapsedRealtimeNanos.toString(),
                location.latitude.toString(),
                location.longitude.toString(),
                location.hasAccuracy().toString(),
                location.accuracy.toString(),
                location.hasAltitude().toString(),
                location.altitude.toString(),
                location.hasSpeed().toString(),
                location.speed.toString(),
                location.hasBearing().toString(),
                location.bearing.toString(),
                location.provider ?: "",
                location.isFromMockProvider.toString()
            )
        )
        // The vertical, speed and bearing accuracy getters exist only from API 26 (O). Older
        // devices get six empty strings, so the columns after them keep their positions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            columns.addAll(
                listOf(
                    location.hasVerticalAccuracy().toString(),
                    location.verticalAccuracyMeters.toString(),
                    location.hasSpeedAccuracy().toString(),
                    location.speedAccuracyMetersPerSecond.toString(),
                    location.hasBearingAccuracy().toString(),
                    location.bearingAccuracyDegrees.toString(),
                )
            )
        } else {
            columns.addAll(listOf("", "", "", "", "", ""))
        }
        // the extras column is only written when the location has extras
        location.extras?.let { bundle ->
            val map = (bundle.keySet() ?: emptySet<String>()).associateWith { key ->
                bundle[key]
            }
            // Bundle values are put into a key-to-value map so that Gson writes the extras as one
            // JSON object. Without extras the row has 23 columns, one fewer than the header.
            columns.add(gson.toJson(map) ?: "")
        }
        columns.forEach { joiner.add(it) }
        // The trailing newline makes each call one complete row.
        return joiner.toString() + "\n"
    }

    companion object {
        private const val METADATA = "metadata"
        private const val DIAGNOSTIC = "diagnostic"
        private const val ALTIMETER_ELEVATION = "altimeter_elevation"
        private const val TIMESTAMP = "timestamp"
        private const val ELAPSED_MILLIS = "elapsed_nanos"
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"
        private const val HAS_ACCURACY = "has_accuracy"
        private const val ACCURACY = "accuracy"
        private const val HAS_ALTITUDE = "has_altitude"
        private const val ALTITUDE = "altitude"
        private const val HAS_SPEED = "has_speed"
        private const val SPEED = "speed"
        private const val HAS_BEARING = "has_bearing"
        private const val BEARING = "bearing"
        private const val PROVIDER = "provider"
        private const val IS_MOCK_PROVIDER = "is_mock_provider"
        private const val HAS_VERTICAL_ACCURACY = "has_vertical_accuracy"
        private const val VERTICAL_ACCURACY = "vertical_accuracy"
        private const val HAS_SPEED_ACCURACY = "has_speed_accuracy"
        private const val SPEED_ACCURACY = "speed_accuracy"
        private const val HAS_BEARING_ACCURACY = "has_bearing_accuracy"
        private const val BEARING_ACCURACY = "bearing_accuracy"
        private const val EXTRAS = "extras"
    }
}
