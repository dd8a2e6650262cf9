/*
 * Holds one scrape's results for a title or episode: lookup keys, loading flag, count, links,
 * runtime and diagnostics, with defaults describing an idle, empty state.
 */
package app.home

import app.media.match.MediaRuntime
import app.model.CachedLinkResult
import app.scrape.ScrapeSnapshot

data class ScraperResultsState(
    val imdbId: String? = null,
    val type: String? = null,
    val seasonNo: Int? = null,
    val episodeNo: Int? = null,
    val isLikelyAnime: Boolean = false,
    val strictFilterTitle: String? = null,
    val catalogueTitle: String? = null,
    val isLoading: Boolean = false,
    val totalCount: Int = 0,
    val links: List<CachedLinkResult> = emptyList(),
    val scrapeStartedAtElapsedMs: Long = 0,
    val diagnostics: ScrapeSnapshot? = null,
    val runtime: MediaRuntime? = null,
)
