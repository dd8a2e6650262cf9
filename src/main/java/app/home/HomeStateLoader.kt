package app.home

import com.ralvonia.tv.HomeViewModel

class HomeStateLoader(
    private val viewModel: HomeViewModel
) {
    suspend fun load() {
        // Suspends until appFlow completes, passing each emission to HomeFlowCollector.
        AppScopes.appFlow.collect(HomeFlowCollector(0, viewModel))
    }
}
