package app.screens

/**
 * Holds search results, query string, and history list for the search UI.
 */
data class SearchUiState(
    val query: String,
    val loading: Boolean,
    val error: String?,
    val firstRowTitle: String,
    val firstRowItems: List<TmdbMetaPreview>,
    val secondRowTitle: String,
    val secondRowItems: List<TmdbMetaPreview>,
    val hasSearchedWithResults: Boolean,
    val searchHistoryTitles: List<String>
)
