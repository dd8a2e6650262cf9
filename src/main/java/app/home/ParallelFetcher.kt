/*
 * Runs mergeCatalogs for each key at the same time on the IO dispatcher, all sharing one enabled
 * debrid list, and joins the results in key order. If any call fails, the others are cancelled.
 */
package app.home

import app.addons.ScraperAddon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun fetchParallel(keys: List<String>): List<ScraperAddon> {
    val debrids = AddonRegistry.getEnabledDebrids()
    return coroutineScope {
        keys.map { key ->
            async(Dispatchers.IO) { mergeCatalogs(key, debrids) }
        }.awaitAll().flatten()
    }
}
