/*
 * Hands the focus requester to a polling helper with the value 48, but only when the home UI state
 * already has sections.
 */
package app.home

import androidx.compose.ui.focus.FocusRequester
import app.json.SyncUtils2
import com.ralvonia.tv.HomeUiState

class HomeSectionsPrefetcher(
    private val uiState: HomeUiState,
    private val backfillStore: FocusRequester,
) {
    suspend fun prefetch() {
        if (uiState.sections.isNotEmpty()) {
            SyncUtils2.pollUntilReady(backfillStore, 48L)
        }
    }
}
