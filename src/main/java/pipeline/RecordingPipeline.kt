package pipeline

import android.location.Location
import app.location.filter.CallbackFilter
import app.location.filter.LocationFilter
import app.log.Logger2
import app.spike.SpikeFilterDiagnostic
import com.jakewharton.rxrelay2.PublishRelay
import diagnostics.Acknowledgement
import io.reactivex.Observable

/**
 * Where a recording's fixes go: they run through the filter chain (recorder), each one is written
 * to the diagnostics log with what the filters said, and the fixes no filter flagged are emitted on
 * events.
 */
class RecordingPipeline(
    @JvmField val recorder: LocationFilter,
    @JvmField val options: Options,
    private val reporter: Logger2
) {
    private val accepted = PublishRelay.create<Location>()

    @JvmField
    val events: Observable<Location> = accepted.hide()

    init {
        // The callback is appended at the tail of the chain, after every filter.
        recorder.setNext(CallbackFilter { location, diagnostics ->
            val reasons = diagnostics.filter { it.isSpike > 0.5 }
            if (options.logToDiagnostics) {
                reporter.log(
                    location,
                    null,
                    if (reasons.isEmpty()) Acknowledgement.Accepted else Acknowledgement.Rejected(reasons.map(SpikeFilterDiagnostic::cause))
                )
            }
            if (reasons.isEmpty()) {
                accepted.accept(location)
            }
        })
    }

    /** How the pipeline reports: Default writes every fix to the diagnostics log. */
    open class Options(@JvmField val logToDiagnostics: Boolean) {
        class Default : Options(true)
    }
}
