/*
 * Filter that hands each fix and its diagnostic list to a callback. It never calls next, so any
 * filter linked after it is never reached.
 */
package app.location.filter

import android.location.Location
import app.spike.SpikeFilterDiagnostic

class CallbackFilter(private val callback: (Location, MutableList<SpikeFilterDiagnostic>) -> Unit) : AbstractLocationFilter() {

    override fun process(location: Location, diagnostic: MutableList<SpikeFilterDiagnostic>) {
        callback.invoke(location, diagnostic)
    }

}
