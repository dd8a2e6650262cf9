/*
 * Under sectionLoadMutex, picks kids rows that are neither loaded nor loading and marks them
 * loading. It then launches them outside the lock and waits until all of them finish.
 */
package app.home

import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock

internal suspend fun kidsSectionLoader(model: HomeViewModel) {
    val queue = mutableListOf<HomeRow>()
    model.sectionLoadMutex.withLock {
        model.configsKidsMain.forEach { row ->
            if (row.routeId() !in model.loadedKidsMain && row.routeId() !in model.loadingKidsMain) {
                model.loadingKidsMain += row.routeId()
                queue += row
            }
        }
    }
    coroutineScope {
        launchHomeList(model, queue)
    }
}
