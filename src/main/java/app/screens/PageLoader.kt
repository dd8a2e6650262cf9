package app.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Up to 28 rounds: scrolls the grid to [startIndex] while that item is not visible, waits a
 * growing delay, and once the item is visible requests focus on the requester stored under
 * [baseKey]. Stops as soon as the focus request succeeds.
 */
internal class PageLoader(
    private val source: LazyGridState,
    private val startIndex: Int,
    private val cacheMap: Map<String, FocusRequester>,
    private val baseKey: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var i = 0
        val limit = 28
        while (i < limit) {
            val known =
                source.layoutInfo.visibleItemsInfo.any { it.index == startIndex }
            if (!known) {
                source.scrollToItem(startIndex)
            }
            // The delay is 20 ms plus 12 ms per round, capped from round 8 at 116 ms. All 28
            // rounds together wait about 2.8 s.
            val delayMs = 20L + 12L * i.coerceAtMost(8)
            delay(delayMs)
            val nowKnown =
                source.layoutInfo.visibleItemsInfo.any { it.index == startIndex }
            if (nowKnown) {
                val stash = cacheMap[baseKey]
                if (stash != null) {
                    // A missing requester or a refused focus keeps looping. After the last round
                    // the loop simply ends.
                    if (stash.requestFocus()) return
                }
            }
            i++
        }
    }
}
