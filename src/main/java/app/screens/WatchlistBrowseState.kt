package app.screens

import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.HomeUiState
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * The profile's watchlist as the sections a watchlist catalog page reads: the synced watchlist
 * ([mergedWatchlist]) when [isPremium] (a sync service holds the list), else the local one
 * ([homeItems]), split by type into "watchlist-movies" and "watchlist-series", each in the
 * watchlist's order.
 */
fun buildWatchlistState(
    homeItems: List<HomeMetaItem>,
    mergedWatchlist: List<HomeMetaItem>,
    isPremium: Boolean,
): HomeUiState {
    val items = if (isPremium) mergedWatchlist else homeItems
    return HomeUiState(
        sections = listOf(
            HomeSection("watchlist-movies", "Movies", items.filter { it.type != "tv" }),
            HomeSection("watchlist-series", "TV Shows", items.filter { it.type == "tv" }),
        ),
        isLoading = false,
        error = null,
    )
}
