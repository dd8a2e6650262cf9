/*
 * Wraps one cached link result as a single hit value.
 */
package app.scrape

import app.model.CachedLinkResult

data class Hit(
    val link: CachedLinkResult
)
