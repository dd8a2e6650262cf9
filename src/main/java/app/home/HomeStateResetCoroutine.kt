/*
 * Resets a HomeViewModel's home screen to its starting state. It empties the loaded and loading
 * collections of the main, movies and TV tabs, publishes shell states built from each tab's
 * configs, reloads continue-watching from the store and then requests the main sections again.
 */
package app.home

import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.MultiTabHomeUiState

class HomeStateResetCoroutine(private val viewModel: HomeViewModel) {
    fun run() {
        viewModel.loadedMain.clear()
        viewModel.loadedMovies.clear()
        viewModel.loadedTv.clear()
        viewModel.loadingMain.clear()
        viewModel.loadingMovies.clear()
        viewModel.loadingTv.clear()

        viewModel._uiState.value = MultiTabHomeUiState(
            viewModel.shellState(viewModel.configsMainList),
            viewModel.shellState(viewModel.configsMovies),
            viewModel.shellState(viewModel.configsTv)
        )

        viewModel.refreshContinueWatchingFromStore()
        // Main sections are requested only after the collections are emptied and the shell states
        // are published, centred on index 0 with a prefetch radius of 6.
        viewModel.requestSectionsAround(SectionRequest.Main, centerIndex = 0, prefetchRadius = 6)
    }
}
