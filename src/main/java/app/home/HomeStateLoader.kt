package app.home

import com.ralvonia.tv.HomeViewModel
import core.catalogsState

class HomeStateLoader(
    private val viewModel: HomeViewModel
) {
    suspend fun load() {
        // Suspends until catalogsState completes, passing each emission to HomeFlowCollector.
        catalogsState.collect(HomeFlowCollector(0, viewModel))
    }
}
