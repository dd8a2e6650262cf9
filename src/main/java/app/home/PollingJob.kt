/*
 * Loops until cancelled: calls refreshCatalogIfStale(40_000L), then waits 45 seconds.
 */
package app.home

import kotlinx.coroutines.delay

internal suspend fun pollingJob(): Nothing {
    while (true) {
        ScrapeManager.refreshCatalogIfStale(40_000L)
        delay(45_000L)
    }
}
