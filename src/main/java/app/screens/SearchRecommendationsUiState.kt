package app.screens

/**
 * Both the catalog entries and the selected catalog may be null.
 */
data class SearchRecommendationsUiState(
    val catalogs: List<TmdbCatalogOverride?>,
    val selected: TmdbCatalogOverride?,
    val items: List<StreamEntry>,
    val loading: Boolean,
    val loadingMore: Boolean,
    val error: String?,
    val hasMore: Boolean,
    val nextPage: Int,
)
