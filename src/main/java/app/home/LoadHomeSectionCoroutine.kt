/*
 * Picks the shelf rows in a window around startIndex for one section and loads them in parallel.
 * Rows are chosen under sectionLoadMutex. Each chosen id is claimed in the section's shared
 * loading set, so overlapping calls never pick the same shelf twice. Then one child coroutine per
 * row calls loadOneShelf, and run returns only after all of them end.
 */
package app.home

import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class LoadHomeSectionCoroutine(
    private val homeViewModel: HomeViewModel,
    private val initialSection: SectionRequest,
    private val startIndex: Int,
    private val radius: Int,
    private val knownIds: Set<String>
) {
    suspend fun run() {
        // This is the shared in-flight set for the section. It is read and written under the mutex
        // below and then handed to every loadOneShelf call.
        val activeLoading = homeViewModel.loadingSetFor(initialSection)
        val toLoad = homeViewModel.sectionLoadMutex.withLock {
            val rows = when (initialSection) {
                SectionRequest.Main -> homeViewModel.configsMainList
                SectionRequest.Movies -> homeViewModel.configsMovies
                SectionRequest.Tv -> homeViewModel.configsTv
            }
            if (rows.isEmpty()) {
                emptyList()
            } else {
                // The window is clamped to the list. For example, with 10 rows, startIndex 5 and
                // radius 2 it covers indices 3..7, and with startIndex 1 and radius 3 it covers
                // 0..4.
                val start = (startIndex - radius).coerceAtLeast(0)
                val end = (startIndex + radius).coerceAtMost(rows.lastIndex)
                // Ids are claimed while scanning, so a repeated id in the range is taken only once.
                val picked = ArrayList<HomeShelfConfig>(end - start + 1)
                for (index in start..end) {
                    val row = rows[index]
                    // Rows that are already known or already being loaded are skipped.
                    if (row.routeId() !in knownIds && row.routeId() !in activeLoading) {
                        activeLoading.add(row.routeId())
                        picked.add(row)
                    }
                }
                picked
            }
        }

        // coroutineScope suspends until every launched load finishes. If one child fails, its
        // siblings are cancelled and the failure is rethrown from run.
        coroutineScope {
            toLoad.forEach { config ->
                launch {
                    homeViewModel.loadOneShelf(config, initialSection, knownIds, activeLoading)
                }
            }
        }
    }
}
