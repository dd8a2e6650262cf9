/*
 * Holds scraper results for one title: its id, type, loading flag, count and cached links.
 */
package app.home

import app.model.CachedLinkResult

/**
 * The defaults give an empty state that is not loading.
 */
data class ScraperResultsUiState(
    val imdbId: String? = null,
    val type: String? = null,
    val isLoading: Boolean = false,
    val totalCount: Int = 0,
    val links: List<CachedLinkResult> = emptyList()
)
