/*
 * Contract for turning a location fix into a text row, plus a header row.
 */
package app.log

import android.location.Location

import diagnostics.Acknowledgement

interface LogFormatter {
    fun header(): String
    fun format(location: Location, altimeterElevation: Double?, diagnostic: Acknowledgement): String
}
