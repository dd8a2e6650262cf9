package app.scrape

/** Per-addon scrape-query diagnostic: status, HTTP code, error, timing and result counts. */
data class AddonTrace(
    val name: String,
    val status: TraceStatus,
    val startedAtMs: Long,
    val finishedAtMs: Long,
    val attempts: Int,
    val httpCode: Int?,
    val error: String?,
    val rawCount: Int,
    val evaluated: Int,
    val hedged: Boolean,
)
