/*
 * Immutable progress report of a scrape: phase, timings, addons and checks, and link and hash
 * counters.
 */
package app.scrape

data class ScrapeSnapshot(
    val phase: ReadElementContinuation,
    val elapsedMs: Long,
    val firstLinkAtMs: Long?,
    val addons: List<String>,
    val checks: List<String>,
    val emittedLinks: Int,
    val uniqueHashes: Int,
    val duplicateHashes: Int,
    val verdictsFromCache: Int,
    val filteredOut: Int
)
