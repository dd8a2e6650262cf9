/*
 * Loads one catalog page for CatalogBrowseViewModel and appends it to the UI state. The view
 * model's plan picks the repository call, and each branch yields a ListPage of items plus an
 * optional hasMore flag. The final update merges those items with the existing list and sets the
 * next paging state, while loadingMore brackets the fetch.
 */
package app.screens

import app.common.isDisplayable
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.CatalogBrowseViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class CatalogLoadJob(
    private val viewModel: CatalogBrowseViewModel,
    private val page: Int
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val uiState = viewModel._ui
        // Set before fetching and cleared in the final update. That also happens on failure,
        // because errors become an empty page; it is cleared before a cancellation is passed on.
        uiState.update { it.copy(loadingMore = true) }
        // Any other failure while loading is treated as an empty page
        val result = runCatching {
            val repo = viewModel.repository
            val kidsFriendlyOnly = viewModel.kidsCatalogFriendlyOnly
            when (val plan = viewModel.plan) {
                is TmdbMovieSource -> ListPage(repo.fetchList(plan.discoverUrl, page, kidsFriendlyOnly), null)
                is TmdbTvSource -> ListPage(repo.fetchList2(plan.discoverUrl, page, kidsFriendlyOnly), null)
                is TraktSource -> {
                    val paged = repo.fetchPaged(
                        plan.path,
                        plan.sortOrder,
                        page,
                        kidsFriendlyOnly,
                        plan.filterRatingMinPercent,
                        plan.filterMinYear
                    )
                    ListPage(paged.items, paged.hasMore)
                }
                is TraktRelated -> if (viewModel._ui.value.tmdbFallbackActiveForRelated) {
                    ListPage(repo.fetchRelated(plan.tmdbId, plan.isTv, page), null)
                } else {
                    val limit = if (plan.skipFilter) 20 else 50
                    val paged = repo.fetchRelatedPage(plan.sourceId, page, kidsFriendlyOnly, limit, plan.isTv)
                    val items = if (!plan.skipFilter) paged.items.filter { isDisplayable(it) } else paged.items
                    ListPage(items, paged.hasMore)
                }
                else -> ListPage(emptyList(), null)
            }
        }.getOrElse { e ->
            if (e is CancellationException) {
                uiState.update { it.copy(loadingMore = false) }
                // Rethrowing keeps cancellation working, since folding it into an empty page would
                // let the job go on after being cancelled.
                throw e
            }
            ListPage(emptyList(), null)
        }

        uiState.update { state ->
            val existing = state.items
            val incoming = result.items
            val capacity = incoming.size + existing.size
            // Append new items, skipping ones whose tmdbId is already shown
            val seenIds = HashSet<Int>(capacity)
            val merged = ArrayList<HomeMetaItem>(capacity)
            for (item in existing) {
                seenIds.add(item.tmdbId)
                merged.add(item)
            }
            for (item in incoming) {
                // add returns false for an id already seen, so duplicates inside the new page are
                // dropped too. For example, existing ids 1,2 and incoming 2,3,3 give 1,2,3.
                if (seenIds.add(item.tmdbId)) {
                    merged.add(item)
                }
            }
            // Trakt sources never report more pages. TMDB lists stop after an empty page or at
            // page 8, so page 7 can still offer page 8 but page 8 cannot.
            val hasMore = when (viewModel.plan) {
                is TraktSource -> false
                is TraktRelated -> !state.tmdbFallbackActiveForRelated && result.hasMore == true
                is TmdbMovieSource, is TmdbTvSource -> incoming.isNotEmpty() && page < 8
                else -> false
            }
            state.copy(
                items = merged,
                loadingMore = false,
                hasMore = hasMore,
                nextPage = page + 1
            )
        }
    }
}
