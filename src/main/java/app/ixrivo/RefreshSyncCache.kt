package app.ixrivo

import app.home.HomeCache
import app.json.parseArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshSyncCache(repository: SyncRepository) {
    // Failures are swallowed; this runs as a fire-and-forget refresh.
    runCatching {
        // The watchlist is read only after the status call finishes, so HomeCache gets the payload
        // stored at that point.
        withContext(Dispatchers.IO, SyncStatusCall(true, repository, null))
        val remoteWatchlistSnapshot = parseArray(repository.store.getWatchlistPayload())
        HomeCache.setWatchlist(remoteWatchlistSnapshot, repository.accountKey)
    }
}
