/*
 * Keeps a recommendations grid in one StateFlow holding the catalogs, the selection, the loaded
 * items and the paging flags. The loads themselves run as InitialRecommendationsLoad and
 * RecommendationsLoadMore coroutines that receive this ViewModel. A change to the kids-only flag
 * resets paging. Before navigation, a key and grid index are stored so the poster position can be
 * read back on return and then cleared.
 */
package com.ralvonia.tv.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog2.TraktCatalogClient
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.screens.InitialRecommendationsLoad
import app.screens.RecommendationSource
import app.screens.RecommendationsLoadMore
import app.screens.SearchRecommendationEntry
import app.screens.SearchRecommendationsUiState

class SearchRecommendationsViewModel : ViewModel() {
    internal var kidsCatalogFriendlyOnly = false

    /**
     * Set together with pendingPosterRestoreKey by preparePosterRestoreForNavigation, and peek
     * needs both to be non-null.
     */
    private var pendingPosterRestoreGridIndex: Int? = null

    private var pendingPosterRestoreKey: String? = null

    internal val repository = TraktCatalogClient()

    internal val _ui = MutableStateFlow(SearchRecommendationsUiState())
    val uiState: StateFlow<SearchRecommendationsUiState> = _ui.asStateFlow()

    fun setCatalogList(catalogs: List<SearchRecommendationEntry>) {
        _ui.update { it.copy(catalogs = catalogs) }
    }

    /**
     * Setting the same value does nothing. A change empties items and sets nextPage back to 2 but
     * starts no load. ensureDefaultSelection then reloads the selected catalog, because items are
     * empty and nothing is loading.
     */
    fun setKidsCatalogFriendlyOnly(kidsCatalogFriendlyOnly: Boolean) {
        if (this.kidsCatalogFriendlyOnly != kidsCatalogFriendlyOnly) {
            this.kidsCatalogFriendlyOnly = kidsCatalogFriendlyOnly
            // Filter changed: drop loaded items and start paging again.
            _ui.update {
                it.copy(
                    items = emptyList(),
                    loading = false,
                    loadingMore = false,
                    error = null,
                    hasMore = false,
                    nextPage = 2,
                )
            }
        }
    }

    /**
     * With no catalogs, nothing happens. With no selection, or one no longer among the catalogs,
     * the first catalog is selected. A valid selection with no items and no load running is
     * reloaded. Otherwise nothing happens.
     */
    fun ensureDefaultSelection() {
        val catalogs = _ui.value.catalogs
        if (catalogs.isEmpty()) return
        val current = _ui.value.selected
        val stillValid = current != null && catalogs.any { it.id == current.id }
        if (!stillValid || current == null) {
            selectCatalog(catalogs.first())
            return
        }
        if (_ui.value.items.isEmpty() && !_ui.value.loading) {
            selectCatalog(current)
        }
    }

    fun selectCatalog(entry: SearchRecommendationEntry) {
        viewModelScope.launch(
            block = InitialRecommendationsLoad(
                viewModel = this@SearchRecommendationsViewModel,
                query = entry,
            )
        )
    }

    fun loadMore() {
        val selected = _ui.value.selected ?: return
        if (!_ui.value.hasMore || _ui.value.loadingMore || _ui.value.loading) return
        val page = _ui.value.nextPage
        // Example: a non-Trakt catalog with nextPage 9 exceeds 8, so hasMore is turned off and no
        // request starts, while page 8 still loads. Trakt has no page cap here.
        if (
            selected.source != RecommendationSource.Trakt &&
            page > MAX_TMDB_PAGES
        ) {
            _ui.update { it.copy(hasMore = false) }
            return
        }

        viewModelScope.launch(
            block = RecommendationsLoadMore(
                viewModel = this@SearchRecommendationsViewModel,
                query = selected,
                page = page,
            )
        )
    }

    /**
     * Does not clear the marker; consumePosterRestorePending does that.
     */
    fun peekPendingPosterRestore(): Pair<String, Int>? {
        val key = pendingPosterRestoreKey ?: return null
        val index = pendingPosterRestoreGridIndex ?: return null
        return key to index
    }

    fun consumePosterRestorePending() {
        pendingPosterRestoreKey = null
        pendingPosterRestoreGridIndex = null
    }

    /**
     * Checks only the key, which preparePosterRestoreForNavigation always sets together with the
     * index.
     */
    fun hasPendingPosterRestore(): Boolean = pendingPosterRestoreKey != null

    fun preparePosterRestoreForNavigation(item: HomeMetaItem, gridIndex: Int) {
        // Example: type movie with tmdbId 42 gives the key "movie-42".
        pendingPosterRestoreKey = "${item.type}-${item.tmdbId}"
        pendingPosterRestoreGridIndex = gridIndex
    }

    private companion object {
        // Paging limit for every source except Trakt.
        const val MAX_TMDB_PAGES = 8
    }
}
