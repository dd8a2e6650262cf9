/*
 * Scrolls a lazy grid of avatar lanes to the selected tile and then focuses that tile, first
 * mapping the tile to a flat grid index.
 */
package app.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class ScrollToItemJob(
    private val cursor: Int?,
    private val sections: List<TvAvatarLane>,
    private val listState: LazyGridState,
    private val requesters: Map<TvAvatarTileId, FocusRequester>
) {
    suspend fun run() {
        val tileId = findSelectedIcon(cursor, sections) ?: return
        // Each lane takes one header slot followed by its tiles.
        var offset = 0
        var result = -1
        var found = false
        for (section in sections) {
            if (section.laneId == tileId.laneId) {
                val innerIdx = section.globalIndices.indexOf(tileId.globalIndex)
                // Example: with lanes of 3 and 2 tiles and the target as the second tile of lane
                // two, offset is 4 and result is 4+1+1 = 6. A tile missing from its lane maps to
                // the lane header.
                result = if (innerIdx >= 0) offset + 1 + innerIdx else offset
                found = true
                break
            }
            offset += section.globalIndices.size + 1
        }
        val finalPos = if (found) result else -1
        if (finalPos >= 0) {
            val stickyOffset = finalPos - 1
            listState.animateScrollToItem(if (stickyOffset >= 0) stickyOffset else 0)
        }
        // Focus is still requested when the lane was not found; only the scroll is skipped.
        delay(48)
        requesters[tileId]?.requestFocus()
    }
}
