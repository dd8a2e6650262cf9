/*
 * Scrolls the list to index through OpenCardUi, waits 240 ms, then jumps back to item 0. The
 * finally block clears loading and currentSection even if scrolling throws or the coroutine is
 * cancelled.
 */
package app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import androidx.compose.foundation.lazy.LazyListState

private class SectionLoadJob(
    private val section: LazyListState,
    private val index: Int,
    private val loading: MutableState<Boolean>,
    private val currentSection: MutableState<Any?>,
) {
    suspend fun run() {
        try {
            OpenCardUi.scrollToItem(section, index, null)
            delay(240L)
            section.scrollToItem(0)
        } finally {
            loading.value = false
            currentSection.value = null
        }
    }
}
