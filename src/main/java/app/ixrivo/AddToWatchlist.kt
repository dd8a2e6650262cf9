/*
 * Adds one item to the remote watch list. On success it schedules a background status refresh and
 * returns true at once. A non-positive id or a rejected submission returns false.
 */
package app.ixrivo

import app.home.CatalogStore
import app.json.toJsonArray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AddToWatchlist(private val ixrivoId:Int, private val type:String, private val repository:SyncRepository): suspend (CoroutineScope)->Boolean{
    override suspend fun invoke(scope:CoroutineScope):Boolean {
        if (ixrivoId <= 0) return false
        val ids = SyncRepository.buildIdsObjectWithDefaults(ixrivoId, type, null, null, null)
        ids.put("to", "plantowatch")
        val item = repository.wrapItemsByType(type, ids)
        val submitted = repository.submitHistory("/sync/add-to-list", item, false, true)
        if (!submitted) return false
        // Refresh the sync status in the background, then republish the watchlist; failures are ignored
        SyncRepository.scope.launch { runCatching { withContext(Dispatchers.IO) { SyncStatusCall(true, repository)() }
            CatalogStore.setWatchlist(repository.store.getWatchlistPayload().toJsonArray(), repository.accountKey) } }
        // This is always true here; the caller does not wait for the launched refresh, so the
        // republished watchlist can lag behind this return.
        return submitted
    }
}
