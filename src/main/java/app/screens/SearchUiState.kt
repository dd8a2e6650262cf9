package app.screens

import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * Holds search results, query string, and history list for the search UI.
 */
data class SearchUiState(
    val query: String,
    val loading: Boolean,
    val error: String?,
    val firstRowTitle: String,
    val firstRowItems: List<HomeMetaItem>,
    val secondRowTitle: String,
    val secondRowItems: List<HomeMetaItem>,
    val hasSearchedWithResults: Boolean,
    val searchHistoryTitles: List<String>
)
