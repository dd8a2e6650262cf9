/*
 * Holds the immutable state of a paged catalog browse screen: the loaded items, the loading and
 * error flags, and the paging position.
 */
package app.screens

import com.ralvonia.tv.data.home.HomeMetaItem

data class CatalogBrowseUiState(
    val title: String,
    val items: List<HomeMetaItem>,
    val loading: Boolean,
    val loadingMore: Boolean,
    val error: String?,
    val hasMore: Boolean,
    val nextPage: Int,
    val tmdbFallbackActiveForRelated: Boolean
)
