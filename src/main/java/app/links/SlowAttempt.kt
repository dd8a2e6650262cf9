package app.links

/**
 * Sent by an attempt whose debrid service has queued the torrent (not cached yet): the session
 * then starts its next link without waiting for the stagger.
 */
class SlowAttempt(val attempt: Attempt) : SessionEvent
