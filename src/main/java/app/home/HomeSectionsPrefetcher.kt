package app.home

import com.ralvonia.tv.HomeUiState

class HomeSectionsPrefetcher(
    private val uiState: HomeUiState,
    private val backfillStore: CacheEntry,
) {
    suspend fun prefetch() {
        // Polls only once sections exist. With none, it returns immediately.
        if (uiState.sections.isNotEmpty()) {
            SyncUtils2.pollUntilReady(backfillStore, 48L)
        }
    }
}
