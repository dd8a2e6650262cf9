package app.ixrivo

import app.home.CatalogStore
import app.json.parseArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshSyncCache(repository: SyncRepository) {
    // Failures are swallowed; this runs as a fire-and-forget refresh.
    runCatching {
        // The watchlist is read only after the status call finishes, so CatalogStore gets the payload
        // stored at that point.
        withContext(Dispatchers.IO) { SyncStatusCall(true, repository)() }
        val remoteWatchlistSnapshot = parseArray(repository.store.getWatchlistPayload())
        CatalogStore.setWatchlist(remoteWatchlistSnapshot, repository.accountKey)
    }
}
