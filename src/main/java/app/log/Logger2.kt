/*
 * A log sink: call open() first, then write() or log(), which formats through formatter before
 * writing, then finish().
 */
package app.log

import android.location.Location

import diagnostics.Acknowledgement

interface Logger2 {
    fun open()
    fun write(message: String)
    fun log(location: Location, altimeterElevation: Double?, diagnostic: Acknowledgement) {
        write(formatter.format(location, altimeterElevation, diagnostic))
    }
    fun finish()
    val formatter: LogFormatter
}
