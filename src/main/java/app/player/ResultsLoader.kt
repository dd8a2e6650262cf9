/*
 * Copies defaultSelectedIndex into selectedIndex. When query is true and the list is non-empty, it
 * first rewrites cue text through SearchTextFilter on Dispatchers.Default.
 */
package app.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResultsLoader(
    private val query: Boolean,
    private val defaultSelectedIndex: MutableState<List<CueEntry>>,
    private val selectedIndex: MutableState<List<CueEntry>>,
) {
    suspend fun load() {
        val baseList = defaultSelectedIndex.value
        val filtered = if (!query || baseList.isEmpty()) {
            baseList
        } else {
            // Runs the per-entry rewrite on the default dispatcher. The assignment below happens
            // after it returns, back on the caller's context.
            withContext(Dispatchers.Default) { SearchTextFilter(baseList).filter() }
        }
        selectedIndex.value = filtered
    }
}
