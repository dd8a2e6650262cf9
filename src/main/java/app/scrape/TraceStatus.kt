package app.scrape

/**
 * State of one add-on query or one hash batch in a scrape session. QUEUED, RUNNING and RETRYING
 * are still open; SUCCEEDED, FAILED and TIMED_OUT are final.
 */
enum class TraceStatus {
    QUEUED,
    RUNNING,
    RETRYING,
    SUCCEEDED,
    FAILED,
    TIMED_OUT;

    fun isFinished(): Boolean = this == SUCCEEDED || this == FAILED || this == TIMED_OUT
}
