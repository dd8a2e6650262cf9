package app.home

import kotlinx.coroutines.coroutineScope
import java.util.LinkedHashMap

internal suspend fun mergeCatalogs(name: String, map: LinkedHashMap<String, Any?>): List<Any?> {
    // Any throwable, including cancellation, returns an empty list instead of propagating.
    return try {
        val body = AddonRegistry.fetchBody(name)
        // unzip keeps order: index i in both lists comes from the same pair.
        val pair = body.unzip()
        val mergedCustomCatalogs = pair.first
        val mergedAddonManifests = pair.second
        coroutineScope {
            AddonStreamCollector(mergedCustomCatalogs, mergedAddonManifests, map, FetchStateCoroutine(3, null))
        } as List<Any?>
    } catch (_: Throwable) {
        // a failed merge yields no results
        emptyList()
    }
}
