package app.links

/**
 * An event of a link-resolving session, sent by the attempts to the loop that picks the winner
 * (for example [AttemptResult] when an attempt finishes).
 */
interface SessionEvent
