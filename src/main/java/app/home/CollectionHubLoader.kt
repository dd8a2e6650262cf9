/*
 * Builds the collection hub's first screen state from the cached category list at the view model's
 * categoryJsonUrl.
 */
package app.home

import com.ralvonia.tv.CollectionHubViewModel
import com.ralvonia.tv.HomeUiState

class CollectionHubLoader(
    private val viewModel: CollectionHubViewModel
) {
    suspend fun load() {
        // Continue-watching and because-you-watched entries are dropped before shuffling, then at
        // most 15 remain; for example, 40 usable entries end up as 15 in random order.
        val configs = CollectionRepository.loadCachedList(viewModel.categoryJsonUrl).filter { config ->
                config !is ContinueWatchingRow && config !is BecauseYouWatchedItem
            }
            .let(::shuffleCatalogEntries)
            .take(15)
        viewModel.configs = configs
        // An empty result, including one where every entry was filtered out, shows an error with
        // no sections.
        if (configs.isEmpty()) {
            viewModel._uiState.value =
                HomeUiState(
                    emptyList(),
                    isLoading = false,
                    error = "Could not load collection"
                )
        } else {
            viewModel._uiState.value = viewModel.shellState(configs)
            // Only the sections near the top are requested at first, radius 3 around index 0.
            viewModel.requestSectionsAround(index = 0, radius = 3)
        }
    }
}
