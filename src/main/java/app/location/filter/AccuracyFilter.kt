/*
 * Location filter that adds LOW_ACCURACY when a fix's accuracy is above 75, and then always passes
 * the fix to the next filter.
 */
package app.location.filter

import android.location.Location
import lg.RejectReason
import app.spike.SpikeFilterDiagnostic

class AccuracyFilter: AbstractLocationFilter() {

    override fun process(location: Location, diagnostic: MutableList<SpikeFilterDiagnostic>) {
        diagnostic as ArrayList<SpikeFilterDiagnostic>
        // Skips the check when an earlier entry in the list already has isSpike above 0.5. The
        // cast above requires callers to pass an ArrayList.
        if (diagnostic.none { it.isSpike > 0.5 }) {
            if (location.accuracy > 75) {
                diagnostic.add(SpikeFilterDiagnostic(cause = RejectReason.LOW_ACCURACY))
            }
        }
        next?.process(location, diagnostic)
    }

}
