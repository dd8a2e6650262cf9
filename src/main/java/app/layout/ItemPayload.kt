package app.layout

import app.model.CachedLinkResult
import app.scrape.TraceStatus

/**
 * The result of one hash batch of a scrape session (ItemResult): the cached links found, the
 * batch's final status, its attempts, the last HTTP code and error, and whether a hedge ran and won.
 */
class ItemPayload(
    val links: List<CachedLinkResult>,
    val status: TraceStatus,
    val attempts: Int,
    val httpCode: Int?,
    val error: String?,
    val hedged: Boolean,
    val hedgeWon: Boolean,
)
