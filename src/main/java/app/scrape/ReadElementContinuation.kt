package app.scrape

/**
 * Phase of a scrape session: RUNNING until every add-on trace and hash batch is done or the
 * session deadline passes, then FINISHED. Events that arrive after that are ignored.
 */
enum class ReadElementContinuation {
    RUNNING,
    FINISHED,
}
