/*
 * After delayMs, offers ImageUrls to the scraper's results channel.
 */
package app.scrape

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ExpireLambda(
    private val delayMs: Long,
    private val scraper: ProviderSearch
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(delayMs)
        // trySend never suspends, so a full or closed channel drops the value.
        scraper.results.trySend(ImageUrls)
    }
}
