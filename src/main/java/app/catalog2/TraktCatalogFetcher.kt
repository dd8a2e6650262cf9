/*
 * Turns one page of a Trakt list into HomeMetaItem rows. It checks today's SharedPreferences cache
 * first, then the first-page disk cache, then the network. Every path ends in
 * TmdbUtils.toHomeItems with the same includeAll and year bounds, so filtering is the same
 * whichever source supplied the page. A disk-cache hit returns straight away and starts a refresh
 * on TraktCatalogClient.scope, guarded by the shared pendingRefreshes set.
 */
package app.catalog2

import android.content.Context
import app.json.MathUtils
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.ZoneId

class TraktCatalogFetcher(
    private val traktPage: Int,
    private val limit: Int,
    private val listPath: String,
    private val repository: TraktCatalogClient,
    private val listName: String,
    private val includeAll: Boolean,
    private val yearFrom: Int?,
    private val yearTo: Int?
) {
    suspend operator fun invoke(): List<HomeMetaItem> {
        // Both checks throw IllegalArgumentException before any cache or network access. A limit
        // of 100 is the highest allowed and is also what triggers the 99-item retry below.
        require(traktPage >= 1) { "Trakt page must be >= 1" }
        require(limit in 1..100) { "Trakt limit must be 1..100" }
        // Uppercases the first character of each path segment, so "movies/trending" becomes
        // "Movies/Trending". This form goes into the cache key and the refresh call.
        val cacheList = listPath.split("/").joinToString("/") { segment ->
            segment.replaceFirstChar { it.uppercase() }
        }
        val pageCacheKey = repository.buildListUrl(traktPage, limit, cacheList, listName)

        // Valid and fresh daily cache first
        val context: Context? = MathUtils.appContext
        val valid = context?.let { ctx ->
            val json = runCatching {
                // Mode 0 opens the preferences privately, and runCatching turns any read failure
                // into a cache miss.
                ctx.getSharedPreferences("ralvonia_trakt_catalog_list_cache", 0)
                    .getString(pageCacheKey, null)
            }.getOrNull()
            if (json.isNullOrBlank()) null
            else {
                // The ISO date in the system zone is passed to parseDailyCache. An exception or a
                // null result falls through to the disk cache.
                val today = LocalDate.now(ZoneId.systemDefault()).toString()
                runCatching { MathUtils.parseDailyCache(json, today) }.getOrNull()
            }
        }
        if (valid != null) return TmdbUtils.toHomeItems(valid, includeAll, yearFrom, yearTo)

        // Disk cache only for first page, refreshed in the background
        val diskCached = if (traktPage == 1) MathUtils.readCachedPage(pageCacheKey) else null
        if (diskCached != null) {
            // add returns false when the key is already in the set, so no second refresh is
            // launched while one is recorded for this key.
            if (TraktCatalogClient.pendingRefreshes.add(pageCacheKey)) {
                TraktCatalogClient.scope.launch {
                    repository.refreshListPage(cacheList, listName, traktPage, limit, pageCacheKey)
                }
            }
            return TmdbUtils.toHomeItems(diskCached, includeAll, yearFrom, yearTo)
        }

        // Fetch from network
        val finalResponse = repository.fetchPage(traktPage, limit, pageCacheKey, pageCacheKey)
        // The fallback below runs only when nothing was cached under this key after the fetch.
        val cachedAfterFetch = MathUtils.readCachedPage(pageCacheKey)

        // Fallback: if the first page came back empty, crop to 99 and refetch
        if (traktPage == 1 && limit == 100 && finalResponse.items.isEmpty() && cachedAfterFetch == null) {
            val shortKey = repository.buildListUrl(traktPage, 99, cacheList, listName)

            // The retry uses a key built for limit 99 but still passes the original pageCacheKey.
            // If this result is also empty, the original empty response is returned below.
            val shortlyFetch = repository.fetchPage(traktPage, 99, shortKey, pageCacheKey)
            if (shortlyFetch.items.isNotEmpty()) return TmdbUtils.toHomeItems(
                shortlyFetch,
                includeAll,
                yearFrom,
                yearTo
            )
        }

        return TmdbUtils.toHomeItems(finalResponse, includeAll, yearFrom, yearTo)
    }
}
