package lg

/**
 * Why a location filter flagged a fix.
 */
enum class RejectReason {
    LOW_ACCURACY,
    POSITION_IN_RED_ZONE,
    EXCEEDS_MAX_RADIUS
}
