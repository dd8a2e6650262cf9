/*
 * Resets list, paging and focus state when a new positive target value arrives, then scrolls both
 * lists back to the top. Zero, negative or unchanged targets leave everything as it is.
 */
package app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.home.AppStateKt
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.lazy.LazyListState

class ResetPlaybackStateLambda(
    private val targetValue: Int,
    private val scrollState: OffsetHolder,
    private val reversed: Boolean,
    private val cache: HashMap<Any?, Any?>,
    private val loader: LazyListState,
    private val prefetcher: LazyListState,
    private val currentIndex: MutableIntState,
    private val pendingFocus: MutableState<Any?>,
    private val focusRequest: MutableState<Any?>,
    private val scrollRequest: MutableState<Any?>,
    private val selectedEpisode: MutableState<Any?>,
    private val visibleFlag: MutableState<Any?>,
    private val resetIndex: MutableIntState,
    private val resetCount: MutableIntState,
    private val resetPage: MutableIntState,
    private val resetOffset: MutableIntState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (targetValue <= 0) return
        val tab = OpenCardUi.cardWidth
        if (targetValue == currentIndex.intValue) return
        // The target is stored before the suspending scrolls. A repeat call with the same value
        // therefore returns at the check above, even while those scrolls are still running.
        currentIndex.intValue = targetValue
        OpenCardUi.clearPendingLoad(pendingFocus, focusRequest)
        OpenCardUi.cancelPendingLoad(scrollRequest, selectedEpisode)
        OpenCardUi.updateFlag(visibleFlag, false)
        scrollState.offset = 0.0f
        // A reversed layout starts from -1 rather than 0; the other three counters always restart
        // at 0.
        val cardIndex = if (reversed) -1 else 0
        resetIndex.intValue = cardIndex
        resetCount.intValue = 0
        resetPage.intValue = 0
        resetOffset.intValue = 0
        cache.clear()
        AppStateKt.lastSelectedIndex = null
        // Both are passed 0 only after the cache and the saved row index have been cleared.
        loader.scrollToItem(0)
        prefetcher.scrollToItem(0)
    }
}
