/*
 * Scrolls the list registered under sectionId to index, waits 240 ms, then returns to item 0. A
 * missing entry, or one that is not a LazyListState, skips that scroll, and the finally block
 * always resets isBusy and pendingJob.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private class SectionRetryJob(
    private val sectionRegistry: KeyedCache,
    private val sectionId: String,
    private val index: Int,
    private val isBusy: MutableState<Boolean>,
    private val pendingJob: MutableState<Any?>,
) {
    suspend fun run() {
        try {
            (sectionRegistry.entries[sectionId] as? LazyListState)?.let { section ->
                OpenCardUi.scrollToItem(section, index, null)
            }
            // The entry is fetched again after the wait.
            delay(240L)
            (sectionRegistry.entries[sectionId] as? LazyListState)?.scrollToItem(0)
        } finally {
            isBusy.value = false
            pendingJob.value = null
        }
    }
}
