package app.stream

/**
 * A playable trailer stream picked from an InnerTube response: either a DASH video/audio pair
 * ([DashAvStream]) or one progressive URL ([ProgressiveStream]).
 */
sealed class StreamSource
