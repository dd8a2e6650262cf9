/*
 * Resolves a list of TMDB ids to items. Ids already in TraktCatalogClient's item cache are
 * returned at once, and the rest are fetched on Dispatchers.IO under the shared mutex, so only one
 * of these cachedMeta calls runs at a time. awaitAll returns the results in the order of ids.
 */
package app.catalog2

import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MovieItemsBatch (
    private val scope: CoroutineScope,
    private val ids: List<Int>,
    private val includeAdult: Boolean,
    private val mutex: Mutex,
    private val api: TraktCatalogClient,
) {
    suspend fun invoke(): List<HomeMetaItem?> {
        return ids.map { tmdbId ->
            // Bit 32 carries the flag, the low bits carry the id.
            val cacheKey = (if (includeAdult) 1L shl 32 else 0L) or tmdbId.toLong()
            val cached = TraktCatalogClient.Companion.itemCache[cacheKey]
            if (cached != null) {
                CompletableDeferred(cached)
            } else {
                scope.async(Dispatchers.IO) {
                    mutex.withLock {
                        api.cachedMeta(tmdbId, includeAdult)
                    }
                }
            }
        }.awaitAll()
    }
}
