package app.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Each key runs on its own IO coroutine, and results keep the order of the keys. One failure
 * cancels the others and is rethrown.
 */
internal suspend fun fetchParallel(keys: List<String>): List<MediaItem> {
    val debrids = AddOnsMapper.getEnabledDebrids()
    return coroutineScope {
        keys.map { key ->
            async(Dispatchers.IO) { mergeAndEnrich(debrids, key) }
        }.awaitAll().flatten()
    }
}
