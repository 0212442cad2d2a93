package diagnostics

import lg.RejectReason

/**
 * What the recording pipeline did with a location fix, as written in the diagnostics log.
 */
interface Acknowledgement {
    fun asString(): String

    /** The fix was taken into the recording. */
    object Accepted : Acknowledgement {
        override fun asString(): String = "ACCEPTED"
    }

    /** The location filters flagged the fix, for the given reasons. */
    class Rejected(val reasons: List<RejectReason?>) : Acknowledgement {
        override fun asString(): String = "REJECTED(" + reasons.joinToString(",") + ")"
    }
}
