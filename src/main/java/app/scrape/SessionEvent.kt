package app.scrape

/**
 * An event posted to a scrape session's event loop (add-on pages, hash-batch progress and results,
 * the session deadline). The loop handles them one at a time, in arrival order.
 */
interface SessionEvent
