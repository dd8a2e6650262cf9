/*
 * Moves focus to the selected catalog's row, retrying while the list scrolls that row into view.
 * When that fails or nothing is selected, it falls back to the top of the list and the end focus
 * target.
 */
package app.screens

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester

class ScrollToEpisodeLambda(
    private val startItem: FocusRequester?,
    private val endItem: FocusRequester?,
    private val pauser: LazyListState,
    private val uiState: State<Any?>,
) : suspend (CoroutineScope) -> Unit {

    companion object {
        // Scrolls to the item only when it is not already laid out, then gives the layout time to settle.
        @JvmStatic
        suspend fun waitForEpisodeIndex(index: Int, delayer: LazyListState) {
            if (index < 0) return
            if (delayer.layoutInfo.visibleItemsInfo.any { it.index == index }) return
            delayer.scrollToItem(index)
            delay(48L)
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val key = posterWidthLarge
        val pairId = (uiState.value as SearchRecommendationsUiState).selected?.id
        var pairIndex: Int = -1

        if (pairId != null) {
            // This stays -1 when no catalog has that id, which skips the focus retries.
            pairIndex = (uiState.value as SearchRecommendationsUiState).catalogs.indexOfFirst { it.id == pairId }
        }

        if (pairIndex >= 0 && startItem != null) {
            // Up to ten attempts, waiting a little longer after each failed one.
            for (attempt in 0 until 10) {
                waitForEpisodeIndex(pairIndex, pauser)
                if (startItem.requestFocus()) return
                // Each attempt waits 32 ms longer than the one before, from 32 ms up to 320 ms, or
                // 1.76 s in total across all ten.
                delay(attempt * 32L + 32)
            }
        }

        pauser.scrollToItem(0)

        delay(48L)

        if (endItem != null) {
            endItem.requestFocus()
        }
    }
}
