/*
 * Saves sync state while holding the shared push mutex. Only when the save reports success does it
 * republish the stored watchlist and continue-watching payloads to CatalogStore, both under the
 * account key.
 */
package app.ixrivo

import app.home.CatalogStore
import app.json.toJsonArray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class PersistCacheUnderLock(private val repository:SyncRepository): suspend (CoroutineScope)->Unit{
    /**
     * Other pushMutex holders cannot interleave with this save-and-publish sequence.
     */
    override suspend fun invoke(scope:CoroutineScope) { SyncRepository.pushMutex.withLock {
        if (repository.saveSyncState()) {
            val continueArr = repository.store.getContinueWatchingPayload().toJsonArray()
            val watchArr = repository.store.getWatchlistPayload().toJsonArray()
            CatalogStore.setWatchlist(watchArr, repository.accountKey)
            CatalogStore.setWatchlistJson(continueArr.toString(), repository.accountKey)
        } } }
}
