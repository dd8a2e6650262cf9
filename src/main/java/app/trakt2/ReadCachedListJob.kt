/*
 * Runs a non-forced sync first, then returns the stored watchlist payload parsed as an array.
 */
package app.trakt2

import app.json.MathUtils

internal class ReadCachedListJob(
    private val service: WatchSyncService,
) {
    suspend fun run(): Any? {
        service.runSyncOnIo(forceRefresh = false)
        return MathUtils.parseArray(service.store.getWatchlistPayload())
    }
}
