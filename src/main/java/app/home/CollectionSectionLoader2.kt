package app.home

import com.ralvonia.tv.CollectionHubViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Claims rows and fetches the claimed ones concurrently, so two overlapping ranges never fetch the
 * same key twice.
 */
private suspend fun CollectionHubViewModel.loadCollectionRange(
    rangeStart: Int,
    rangeEnd: Int,
) {
    // Claim each row in the range under the lock so rows that are already
    // loaded or still loading are skipped before fetchSection is launched.
    val rowsToLoad = sectionLoadMutex.withLock {
        val claimed = ArrayList<HomeRow>(rangeEnd - rangeStart + 1)
        // Both bounds are inclusive, so rangeEnd must be a valid index into configs.
        for (index in rangeStart..rangeEnd) {
            val config = configs[index]
            if (config.key !in loaded && config.key !in loading) {
                loading.add(config.key)
                claimed.add(config)
            }
        }
        claimed
    }

    // Returns only after every launched fetch finishes; one failing fetch cancels the rest and
    // rethrows here.
    coroutineScope {
        rowsToLoad.forEach { config ->
            launch {
                fetchSection(config)
            }
        }
    }
}
