package app.spike

import lg.RejectReason

/**
 * Pairs a numeric isSpike value, 1.0 by default, with an optional reject cause.
 */
data class SpikeFilterDiagnostic(val isSpike: Double = 1.0, val cause: RejectReason?)
