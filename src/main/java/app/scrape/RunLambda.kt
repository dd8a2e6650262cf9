/*
 * Suspend lambda that calls runSearch with fixed options, leaving its CoroutineScope argument
 * unused.
 */
package app.scrape

import kotlinx.coroutines.CoroutineScope

internal class RunLambda(
    private val scraper: ProviderSearch,
    private val options: ScrapeOptions
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        scraper.runSearch(options)
    }
}
