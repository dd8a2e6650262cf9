package app.screens

import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * The selected catalog may be null (nothing picked yet); a fresh state has no catalogs and no items.
 */
data class SearchRecommendationsUiState(
    val catalogs: List<SearchRecommendationEntry> = emptyList(),
    val selected: SearchRecommendationEntry? = null,
    val items: List<HomeMetaItem> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val error: String? = null,
    val hasMore: Boolean = false,
    val nextPage: Int = 2,
)
