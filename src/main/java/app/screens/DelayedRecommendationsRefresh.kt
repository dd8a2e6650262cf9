/*
 * Moves focus into the search results after 80 ms, but only when a search with results has
 * finished loading, at least one row has items, and focus is not on the search field.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.ralvonia.tv.screens.SearchRecommendationsViewModel
import kotlinx.coroutines.delay

internal class DelayedRecommendationsRefresh(
    private val restorePostersPending: Boolean,
    private val searchViewModel: SearchRecommendationsViewModel,
    private val focusRequester: FocusRequester,
    private val uiState: State<SearchUiState>,
    private val focusArea: MutableState<SearchFocusArea>,
) {
    suspend fun run() {
        val s = uiState.value
        if (s.loading || !s.hasSearchedWithResults) return
        if (s.firstRowItems.isEmpty() && s.secondRowItems.isEmpty()) return
        // The pending poster restore is checked only when restorePostersPending is true, and while
        // a restore is pending focus is left alone.
        if (restorePostersPending && searchViewModel.hasPendingPosterRestore()) return
        if (focusArea.value == SearchFocusArea.SearchField) return
        delay(80L)
        focusRequester.requestFocus()
    }
}
