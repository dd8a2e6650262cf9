/*
 * Fetches a further page of results for a query and appends it to the view model's UI state. It
 * marks loadingMore first, then on success merges the new items behind the old ones, recomputes
 * hasMore from the result, the source and the page, and advances nextPage; on failure it stops
 * paging. Cancellation is rethrown rather than stored.
 */
package app.screens

import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.SearchRecommendationsViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class RecommendationsLoadMore(
    private val viewModel: SearchRecommendationsViewModel,
    private val query: SearchRecommendationEntry,
    private val page: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Set loading state
        viewModel._ui.update { it.copy(loadingMore = true) }
        
        runCatching {
            loadSearchResults(
                repository = viewModel.repository,
                query = query,
                page = page,
                kidsCatalogFriendlyOnly = viewModel.kidsCatalogFriendlyOnly,
            )
        }
            .onSuccess { result ->
                val newItems = result.items
                // Append new items
                viewModel._ui.update { current ->
                    // Keep the current order and skip new items whose TMDB id is already listed
                    val seenIds = HashSet<Int>(current.items.size + newItems.size)
                    // Duplicates inside the new page are dropped too: with current ids [1, 2] and
                    // new ids [2, 3, 3], the merged ids are [1, 2, 3].
                    for (item in current.items) {
                        seenIds.add(item.tmdbId)
                    }
                    val mergedItems = ArrayList<HomeMetaItem>(current.items.size + newItems.size)
                    mergedItems.addAll(current.items)
                    for (item in newItems) {
                        if (seenIds.add(item.tmdbId)) {
                            mergedItems.add(item)
                        }
                    }
                    // Check if there are more pages
                    val canPageFurther = query.source != RecommendationSource.Trakt && page < 8
                    // The first source follows the result alone; the other two also need canPageFurther
                    val hasMore = when (query.source.ordinal) {
                        0 -> result.hasNextPage
                        1, 2 -> result.hasNextPage && canPageFurther
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // nextPage moves to page + 1 even when every new item was a duplicate.
                    current.copy(
                        items = mergedItems,
                        loadingMore = false,
                        hasMore = hasMore,
                        nextPage = page + 1,
                    )
                }
            }
            .onFailure {
                // Existing items and nextPage stay unchanged; only paging is switched off.
                if (it is CancellationException) throw it
                // Error loading more: clear loading state and stop paging
                viewModel._ui.update { current ->
                    current.copy(loadingMore = false, hasMore = false)
                }
            }
    }
}
