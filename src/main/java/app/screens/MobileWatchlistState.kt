package app.screens

import app.home.CatalogStore
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.HomeUiState
import com.ralvonia.tv.data.home.HomeMetaItem
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/** Media type as the watchlist checks compare it: trimmed, lowercased, blank counted as "movie". */
private fun watchlistType(type: String): String = type.trim().lowercase(Locale.ROOT).ifBlank { "movie" }

/**
 * True when the synced watchlist (the JSON entries of the profile's sync provider) holds the
 * item: same TMDB id and media type.
 */
fun isInSyncedWatchlist(item: HomeMetaItem, syncedWatchlistJson: JSONArray): Boolean {
    val type = watchlistType(item.type)
    for (index in 0 until syncedWatchlistJson.length()) {
        val entry = syncedWatchlistJson.optJSONObject(index) ?: continue
        if (entry.optInt("tmdbId", 0) == item.tmdbId && watchlistType(entry.optString("type", "")) == type) return true
    }
    return false
}

/**
 * The phone's Watchlist tab as home rows: the synced watchlist when useSyncedWatchlist is on,
 * else the profile's local one (localItems), split into a Movies and a TV Shows row. Titles
 * with a continue watching entry (progress) come first, in the order of that list; the rest keep the
 * watchlist's order. Empty rows are left out.
 */
fun buildWatchlistUiState(
    localItems: List<HomeMetaItem>,
    progress: List<JSONObject>,
    useSyncedWatchlist: Boolean,
): HomeUiState {
    val items = if (useSyncedWatchlist) CatalogStore.mergedWatchlistFlow.value else localItems
    val progressOrder = progress.mapIndexedNotNull { index, entry ->
        val tmdbId = entry.optInt("tmdbId", 0)
        if (tmdbId > 0) (tmdbId to watchlistType(entry.optString("type", ""))) to index else null
    }.reversed().toMap()
    val ordered = items.withIndex()
        .sortedWith(compareBy({ progressOrder[it.value.tmdbId to watchlistType(it.value.type)] ?: Int.MAX_VALUE }, { it.index }))
        .map { it.value }
    val movies = ordered.filter { watchlistType(it.type) == "movie" }
    val shows = ordered.filter { watchlistType(it.type) == "tv" }
    val sections = buildList {
        if (movies.isNotEmpty()) add(HomeSection("watchlist-movies", "Movies", movies))
        if (shows.isNotEmpty()) add(HomeSection("watchlist-series", "TV Shows", shows))
    }
    return HomeUiState(sections = sections, isLoading = false, error = null)
}
