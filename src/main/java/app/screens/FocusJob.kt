/*
 * Brings a target row into view, then hands scrolling to a ScrollController. The direct jump
 * happens only while the shared handled flag is unset, so later runs go straight to scrollTo.
 */
package app.screens

import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.lazy.LazyListState

class FocusJob(
    private val enabled: Boolean,
    private val locked: Boolean,
    private val rows: List<Any>,
    private val targetIndex: Int,
    private val handled: BooleanArray,
    private val grid: LazyListState,
    private val callback: ScrollController,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke() {
        if (!enabled) return
        if (locked) return
        // An empty row list or out-of-range index returns early, so scrollToItem is never given an
        // invalid position.
        if (rows.isEmpty() || targetIndex < 0 || targetIndex >= rows.size) return
        if (!handled[0]) {
            handled[0] = true
            if (grid.firstVisibleItemIndex != targetIndex) {
                grid.scrollToItem(targetIndex)
            }
        }
        callback.scrollTo(scope, targetIndex)
    }
}
