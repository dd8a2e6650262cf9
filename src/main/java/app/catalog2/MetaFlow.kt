/*
 * Returns a flow that emits a parsed catalog list at most twice. The first emission comes from the
 * locally prefetched JSON. A second comes only when the cache is stale and a shared refresh
 * returns different JSON. With no local copy, the flow emits the repository's own fetch once and
 * stops.
 */
package app.catalog2

import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/** Flow-based metadata loader for a custom JSON catalog. */
class MetaFlow(
    private val rawUrl: String,
    private val repository: TraktCatalogClient,
    private val sortOrder: String,
    private val filterAvailable: Boolean,
    private val filterRatingMinPercent: Int?,
    private val filterMinYear: Int?,
    private val cacheMaxAgeMillis: Long
) {
    fun load(): Flow<List<HomeMetaItem>> = kotlinx.coroutines.flow.flow {
        val url = rawUrl.trim()
        // Non-HTTPS or blank URLs still emit one empty list, so collectors always receive a value.
        if (!url.startsWith("https://", ignoreCase = true)) { emit(emptyList()); return@flow }

        val cachedJson = withContext(Dispatchers.IO) { PrefetchFetcher(url).fetch() }
        if (cachedJson == null) {
            emit(repository.fetchJson(url, sortOrder, filterAvailable, filterRatingMinPercent, filterMinYear))
            return@flow
        }

        emit(withContext(Dispatchers.Default) {
            MetaListParser(
                repository, cachedJson,
                filterAvailable, filterRatingMinPercent, filterMinYear, sortOrder
            ).parse()
        })

        val timestamp = withContext(Dispatchers.IO) { CachedTimestampReader(url).read() }
        // A missing timestamp counts as 0, so the age becomes the current epoch time and a refresh
        // follows.
        val cacheAgeMillis = System.currentTimeMillis() - (timestamp ?: 0L)
        // With a max age of 60000 ms, a cache written 30000 ms ago stops here, while a negative
        // age from a future timestamp falls through to refresh.
        if (cacheAgeMillis in 0L..cacheMaxAgeMillis) return@flow

        // One shared refresh per URL; the entry is dropped once it completes.
        val freshDeferred = TraktCatalogClient.inFlightRefreshes.computeIfAbsent(url) { key -> repository.fetchRemoteAsync(key) }
        // Removing by both key and value drops only this Deferred, so a later refresh registered
        // for the same URL is left in place.
        freshDeferred.invokeOnCompletion { TraktCatalogClient.inFlightRefreshes.remove(url, freshDeferred) }
        val freshJson = freshDeferred.await()
        // An unchanged payload emits nothing, so collectors never get a duplicate list.
        if (freshJson == null || freshJson == cachedJson) return@flow

        emit(withContext(Dispatchers.Default) {
            MetaListParser(
                repository, freshJson,
                filterAvailable, filterRatingMinPercent, filterMinYear, sortOrder
            ).parse()
        })
    }
}
