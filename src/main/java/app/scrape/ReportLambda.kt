/*
 * Runs the scraper's search with the options and offers the result, tagged 1, to the channel
 * without suspending.
 */
package app.scrape

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

internal class ReportLambda(
    private val channel: SendChannel<Pair<Int, Any?>>,
    private val scraper: ProviderSearch,
    private val options: ScrapeOptions
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val result = scraper.search(options)
        channel.trySend(1 to result)
    }
}
