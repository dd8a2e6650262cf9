/*
 * Restores a saved selection only once: it takes lastSelectedIndex and clears it, so later runs
 * return early. It then marks the selection as -2, records the pending index, cancels the pending
 * load and scrolls there.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.home.lastSelectedIndex

internal suspend fun RestoreScrollEffect(
    shouldRestore: Boolean,
    sections: List<Any?>,
    pagerState: LazyListState,
    selectedIndex: MutableIntState,
    pendingRestoreIndex: MutableIntState,
    cachedNeedle: MutableState<Boolean>,
    cachedMds5: MutableState<Boolean>,
) {
    if (!shouldRestore) return
    val savedIndex = lastSelectedIndex ?: return
    lastSelectedIndex = null
    // sections must not be empty, because coerceIn(0, -1) throws. With five sections, a saved
    // index of 12 becomes 4.
    val clamped = savedIndex.coerceIn(0, sections.lastIndex)
    val item = OpenCardUi.cardWidth
    selectedIndex.intValue = -2
    pendingRestoreIndex.intValue = clamped
    OpenCardUi.cancelPendingLoad(cachedNeedle, cachedMds5)
    pagerState.scrollToItem(clamped)
}
