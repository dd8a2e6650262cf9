/*
 * Immutable bundle of what one scrape needs; enabledProviders may be null, and cache bypass is off
 * unless requested.
 */
package app.scrape

import app.addons.ScraperAddon
import app.addons.SearchPattern
import app.model.LookupOptions

data class ScrapeRequest(
    val addons: List<ScraperAddon>,
    val searchPattern: SearchPattern,
    val type: String,
    val providers: Set<String>,
    val providerTokens: Map<String, String?>,
    val options: LookupOptions,
    val enabledProviders: Set<String>?,
    val bypassCache: Boolean = false
)
