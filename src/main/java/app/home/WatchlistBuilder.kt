/*
 * Rebuilds a profile's home items from the "watchlist" id list in a response map. Items already
 * stored with a matching tmdb id and type are reused, and any other entry gets a bare item. Each
 * item is enriched from cached TMDB details, then the list is stored and the profile's refresh job
 * is replaced. A missing key or a non-list value leaves everything unchanged.
 */
package app.home

import app.json.SyncUtils2
import app.playback2.TmdbDetailsCache
import com.ralvonia.tv.data.home.HomeMetaItem
import java.util.Locale

class WatchlistBuilder(
    private val responseData: Map<String, Any?>,
    private val profileId: String,
) {
    suspend fun build() {
        if (!responseData.containsKey("watchlist")) {
            return
        }
        val rawValue = responseData["watchlist"]
        // A null value passes this check and becomes an empty list, which clears the stored home
        // items.
        if (rawValue !== null && rawValue !is List<*>) {
            return
        }
        val entries = if (rawValue is List<*>) {
            rawValue
        } else {
            listOf<Any?>()
        }
        // Persisted watchlist rows are read only when the in-memory home items are empty, and rows
        // that fail to parse are dropped.
        val existingItems = CatalogStore.getHomeItems(profileId).ifEmpty {
            val rows = loadWatchlist()[profileId].orEmpty()
            rows.mapNotNull { row -> parseHomeMetaItem(row) }
        }
        val existingByKey = linkedMapOf<String, HomeMetaItem>()
        for (item in existingItems) {
            if (item.tmdbId <= 0) {
                continue
            }
            // A blank type counts as movie, so such items still match "m-" entries.
            val fallbackType = if (item.type.trim().lowercase(Locale.ROOT).isBlank()) {
                "movie"
            } else {
                item.type.trim().lowercase(Locale.ROOT)
            }
            existingByKey[RecommendationSync.buildKey(item.tmdbId, fallbackType)] = item
        }

        // Entries look like "m-<id>" (movie) or "t-<id>" (tv); kitsu entries are skipped.
        val items = entries.mapNotNull { entry ->
            val itemId = entry?.toString() ?: return@mapNotNull null
            if (itemId.startsWith("t-kitsu:") || itemId.startsWith("m-kitsu:")) {
                return@mapNotNull null
            }
            val isTv = itemId.startsWith("t-")
            val numericValue = when {
                // For example, "m-123" gives 123 as a movie and "t-45" gives 45 as tv, while "x-9"
                // or "m-abc" yields null and is skipped.
                itemId.startsWith("m-") || isTv -> itemId.removePrefix("m-").removePrefix("t-").toIntOrNull()
                else -> null
            } ?: return@mapNotNull null
            val mediaType = if (isTv) "tv" else "movie"
            // An entry with no match gets a new item whose string and numeric ids come from the
            // entry, with empty text and a zero rating.
            val base = existingByKey[RecommendationSync.buildKey(numericValue, mediaType)]
                ?: HomeMetaItem(
                    numericValue.toString(),
                    numericValue,
                    mediaType,
                    "",
                    "",
                    "",
                    0.0,
                    null,
                    null,
                    null,
                    "",
                    0,
                    "",
                )

            val cached = TmdbDetailsCache.getCached(numericValue, mediaType)
            // Without cached details, or when the overrides return null, the matched or new base
            // item is kept.
            val withMeta = if (cached != null) SyncUtils2.applyMetaOverrides(base, cached) else null
            withMeta ?: base
        }

        CatalogStore.setHomeItems(profileId, items)
        RecommendationSync.replaceJob("wl:$profileId") { WatchlistRefreshJob(profileId).run() }
    }
}
