package app.scrape

/**
 * State of one add-on query or one hash batch in a scrape session. QUEUED, RUNNING and RETRYING
 * are still open; DONE, FAILED and TIMED_OUT are final.
 */
enum class TraceStatus {
    QUEUED,
    RUNNING,
    RETRYING,
    DONE,
    FAILED,
    TIMED_OUT;

    fun isFinished(): Boolean = this == DONE || this == FAILED || this == TIMED_OUT
}
