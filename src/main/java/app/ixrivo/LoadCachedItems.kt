/*
 * Follows the same status-call-then-finishSync order as InitialSync, then reads the stored
 * watchlist payload and returns it as a JSON array.
 */
package app.ixrivo

import app.json.toJsonArray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

internal class LoadCachedItems(private val repository:SyncRepository): suspend (CoroutineScope)->JSONArray{
    override suspend fun invoke(scope:CoroutineScope):JSONArray {
        withContext(Dispatchers.IO) { SyncStatusCall(false, repository)() }
        repository.finishSync()
        return repository.store.getWatchlistPayload().toJsonArray() }
}
