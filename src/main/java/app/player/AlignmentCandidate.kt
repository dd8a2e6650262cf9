package app.player

/**
 * One subtitle alignment found by TrackAlignmentSuspend: shift and time scale of the target, the
 * share of its active windows that matched, and the margin over the best rival shift.
 */
data class AlignmentCandidate(
    val offsetMs: Long,
    val scale: Double,
    val score: Double,
    val support: Double,
)
