package app.scrape

/**
 * An event posted to a scrape session's event loop (add-on pages, hash-batch progress and results,
 * the session deadline). The loop handles them one at a time, in arrival order.
 */
interface SessionEvent

/** A hash batch (found by [traceId]) starts, or starts again after a failure. */
class DoviConversionMode(val traceId: Int, val retrying: Boolean, val attempts: Int) : SessionEvent

/** The add-on at [addonIndex] is queried, or queried again after a failure. */
class RetryEvent(val addonIndex: Int, val retrying: Boolean, val attempts: Int) : SessionEvent

/** The session's deadline passed (ResetDelay). */
object TimeoutEvent : SessionEvent

/** Time to hand the links found since the last flush to the listener (CheckSession.scheduleFlush). */
object ImageUrls : SessionEvent

/** Link cache lookups of HashCheckLoop: nothing fresh stored, or checked before without a link. */
object Miss

object ResolvedMatch
