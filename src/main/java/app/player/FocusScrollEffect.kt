/*
 * Brings focus back to a list item only while the list holds focus: it scrolls to the item, waits
 * 40 ms, then requests focus on it.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusScrollEffect(
    items: List<FocusRequester>,
    targetIndex: Int,
    listState: LazyListState,
    hasFocus: MutableState<Boolean>
) {
    if (hasFocus.value && items.isNotEmpty()) {
        // An out-of-range index, such as -1 or items.size, falls back to the first item.
        val safeIndex = if (targetIndex in items.indices) targetIndex else 0
        listState.scrollToItem(safeIndex)
        delay(40)
        items[safeIndex].requestFocus()
    }
}
