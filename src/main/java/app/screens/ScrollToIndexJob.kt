/*
 * Scrolls the list to the position of the current value within items. A value not in items leaves
 * the scroll unchanged.
 */
package app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.foundation.lazy.LazyListState

class ScrollToIndexJob(
    private val items: List<Int>,
    private val scroller: LazyListState,
    private val index: MutableIntState
) {
    suspend operator fun invoke() {
        val indexOf = items.indexOf(index.intValue)
        if (indexOf >= 0) {
            scroller.scrollToItem(indexOf)
        }
    }
}
