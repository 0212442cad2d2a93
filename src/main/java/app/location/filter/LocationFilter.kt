/*
 * Contract for chained location filters that pass one shared diagnostic list along as they process
 * each fix.
 */
package app.location.filter

import android.location.Location
import app.spike.SpikeFilterDiagnostic

interface LocationFilter {
    fun setNext(next: LocationFilter): LocationFilter
    fun process(location: Location, diagnostic: MutableList<SpikeFilterDiagnostic>)
    fun flush()
}
