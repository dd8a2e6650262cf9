package app.screens

import app.home.StartupProfilePrefs
import com.ralvonia.tv.screens.SearchViewModel

/**
 * Collects the selected profile and has the view model show that profile's search history.
 */
class SearchHistoryCollector(
    private val viewModel: SearchViewModel
) {
    suspend operator fun invoke() {
        // Suspends for as long as the flow emits; cancel the coroutine to stop collecting.
        StartupProfilePrefs.selectedProfile.collect { list ->
            viewModel.updateHistory(list)
        }
    }
}
