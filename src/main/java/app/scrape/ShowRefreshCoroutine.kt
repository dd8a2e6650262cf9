/*
 * Hands the show id and listener to the provider search when run.
 */
package app.scrape

import app.addons.ScraperAddon

internal class ShowRefreshCoroutine(
    private val repository: ProviderSearch,
    private val showId: Int,
    private val listener: ScraperAddon,
) {
    suspend fun run() {
        repository.searchProvider(showId, listener)
    }
}
