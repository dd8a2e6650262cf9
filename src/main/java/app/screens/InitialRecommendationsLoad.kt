/*
 * Loads the first page of results for a query into the view model's UI state, unless that query is
 * already selected and has items. It first resets the state to an empty, loading list for the
 * query, then fetches page 1 and stores either the items and hasMore or an error message.
 * Cancellation is rethrown instead of being shown as an error.
 */
package app.screens

import com.ralvonia.tv.screens.SearchRecommendationsViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class InitialRecommendationsLoad(
    private val viewModel: SearchRecommendationsViewModel,
    private val query: SearchRecommendationEntry,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Don't reload if already selected and has items
        val current = viewModel._ui.value
        // A selected query whose items are empty, for example after a failed load, is fetched
        // again.
        if (current.selected?.id == query.id && current.items.isNotEmpty()) {
            return
        }

        viewModel._ui.update {
            // nextPage is 2 because this call fetches page 1 itself.
            it.copy(
                selected = query,
                items = emptyList(),
                loading = true,
                loadingMore = false,
                error = null,
                hasMore = false,
                nextPage = 2,
            )
        }

        // runCatching also catches CancellationException, which is why both failure paths rethrow
        // it to keep coroutine cancellation working.
        runCatching {
            loadSearchResults(
                repository = viewModel.repository,
                query = query,
                page = 1,
                kidsCatalogFriendlyOnly = viewModel.kidsCatalogFriendlyOnly,
            )
        }
            .onSuccess { result ->
                viewModel._ui.update {
                    it.copy(
                        items = result.items,
                        loading = false,
                        error = null,
                        hasMore = result.hasNextPage,
                        nextPage = 2,
                    )
                }
            }
            .onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                viewModel._ui.update {
                    // nextPage keeps the 2 set by the reset, so a later retry still starts after
                    // page 1.
                    it.copy(
                        items = emptyList(),
                        loading = false,
                        error = throwable.message ?: "Failed to load",
                        hasMore = false,
                    )
                }
            }
    }
}
