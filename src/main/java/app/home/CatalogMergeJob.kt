package app.home

import app.addons.AddonStreamCollector
import app.addons.ScraperAddon
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import java.util.LinkedHashMap

internal suspend fun mergeCatalogs(name: String, map: LinkedHashMap<String, String>): List<ScraperAddon> {
    // Any throwable other than cancellation returns an empty list instead of propagating.
    return try {
        val body = AddonRegistry.fetchBody(name)
        // The manifest's plain stream add-ons and its bellebex-bound catalogs.
        val pair = AddonRegistry.splitUrls(body)
        val mergedCustomCatalogs = pair.first
        val mergedAddonManifests = pair.second
        coroutineScope {
            AddonStreamCollector(mergedCustomCatalogs, mergedAddonManifests, map, AddonRegistry::postCatalogConfig).collect(this)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        // a failed merge yields no results
        emptyList()
    }
}
