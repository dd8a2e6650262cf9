package app.screens

import com.ralvonia.tv.screens.SearchViewModel
import kotlinx.coroutines.delay

/**
 * Waits 1s, then calls [SearchViewModel.runSearch] with the trimmed query.
 */
internal class DebouncedSearch(
    private val viewModel: SearchViewModel,
    private val query: String
) {
    suspend operator fun invoke() {
        // One-second debounce. If the coroutine is cancelled during the wait, no search runs.
        delay(1000L)
        viewModel.runSearch(query.trim().toString())
    }
}
