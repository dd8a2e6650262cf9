/*
 * Resets the episode list to its top when the selected season changes. It acts only once the
 * loaded rows belong to the current season, and it records the first season seen without
 * scrolling.
 */
package app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.tmdb.TmdbEpisodeRow
import androidx.compose.foundation.lazy.LazyListState

class ScrollSyncJob(
    private val pager: LazyListState,
    private val items: State<List<TmdbEpisodeRow>>,
    private val currentIndex: MutableIntState,
    private val lastIndex: MutableState<Int?>
) {
    suspend operator fun invoke() {
        if (items.value.isEmpty()) return
        val firstRow = items.value.firstOrNull() ?: return
        if (firstRow.seasonNumber != currentIndex.intValue) return
        val value = lastIndex.value
        if (value == null) {
            lastIndex.value = currentIndex.intValue
            return
        }
        // Example: lastIndex is 1 and the current season is 2, with rows of season 2. The list
        // scrolls to item 0 and records 2, so a rerun returns here.
        if (value == currentIndex.intValue) return
        pager.scrollToItem(0)
        lastIndex.value = currentIndex.intValue
    }
}
