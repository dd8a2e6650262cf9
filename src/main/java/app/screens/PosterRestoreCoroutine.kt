/*
 * Drives a pending poster restore for the recommendations grid. run reads the pending id and
 * remembered position from the view model, suspends until the UI state has items, picks a grid
 * index and hands it to PageLoader under a five-second limit. It then calls
 * consumePosterRestorePending, whether or not the id was found.
 */
package app.screens

import androidx.compose.runtime.snapshotFlow
import com.ralvonia.tv.screens.SearchRecommendationsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusRequester

class PosterRestoreCoroutine(
    private val viewModel: SearchRecommendationsViewModel,
    private val listState: LazyGridState,
    private val posterMap: Map<String, FocusRequester>
) {
    suspend fun run() {
        val pair = viewModel.peekPendingPosterRestore()
        if (pair != null) {
            val restoreId = pair.first
            val restoreIndexVal = (pair.second).toInt()
            // Wait until the items are shown, then let the layout settle
            snapshotFlow { viewModel.uiState.value.items.isNotEmpty() }.filter { it }.first()
            yield()
            delay(48L)
            val items = viewModel.uiState.value.items
            val index = items.withIndex().find { (_, item) -> restoreKey(item) == restoreId }?.index ?: -1

            // An id no longer in the list ends the restore without calling PageLoader.
            if (index < 0) {
                viewModel.consumePosterRestorePending()
                return
            }

            // Prefer the remembered position if it still holds the same item
            val targetIndex = if (restoreIndexVal in items.indices && restoreKey(items[restoreIndexVal]) == restoreId) {
                restoreIndexVal
            } else {
                index
            }
            withTimeoutOrNull(5000L) {
                PageLoader(listState, targetIndex, posterMap, restoreId).invoke(this)
            }
            viewModel.consumePosterRestorePending()
        }
    }
}
