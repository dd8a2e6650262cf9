/*
 * Immutable record of one hash-check batch: status, timing, attempts, hits and HTTP outcome.
 */
package app.scrape

data class CheckTrace(
    val id: Int,
    val provider: String,
    val addon: String,
    val status: TraceStatus,
    val hashes: Int,
    val startedAtMs: Long,
    val finishedAtMs: Long,
    val attempts: Int,
    val hits: Int,
    val httpCode: Int?,
    val error: String?,
    val hedged: Boolean,
    val hedgeWon: Boolean,
)
