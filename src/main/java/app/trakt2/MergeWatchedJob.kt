/*
 * Under the shared sync lock, fills missing metadata in the stored continue-watching and watchlist
 * arrays, then saves both and pushes them to the catalog only when either changed.
 */
package app.trakt2

import app.home.CatalogStore
import app.json.MathUtils
import kotlinx.coroutines.sync.withLock

internal class MergeWatchedJob(
    private val service: WatchSyncService,
) {
    suspend fun run() = WatchSyncService.syncLock.withLock {
        val cw = MathUtils.parseArray(service.store.getContinueWatchingPayload())
        val drops = MathUtils.parseArray(service.store.getWatchlistPayload())
        val cwChanged = WatchSyncService.fillMissingMetadata(cw)
        val dropsChanged = WatchSyncService.fillMissingMetadata(drops)
        // Skipped when neither array changed, so an unchanged store is not rewritten and the
        // catalog is not reset.
        if (cwChanged || dropsChanged) {
            service.persistPayloads(cw, drops, cwChanged, dropsChanged)
            CatalogStore.setWatchlist(drops, service.profileKey)
            CatalogStore.setWatchlistJson(cw.toString(), service.profileKey)
        }
    }
}
