/*
 * Turns two kinds of JSON descriptors into one list of ScraperAddon entries. Plain manifests are
 * mapped directly in the calling coroutine. Each usable catalog is paired with every header entry,
 * and each pair is resolved by a StreamFetcher started with async in the given scope; their
 * results are appended after the plain entries.
 */
package app.addons

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.json.JSONObject

/** Builds the stream addon list from plain descriptors and from configurable catalogs. */
internal class AddonStreamCollector(
    private val manifests: List<JSONObject>,
    private val catalogs: List<JSONObject>,
    private val headers: LinkedHashMap<String, String>,
    private val client: suspend (String, String) -> String,
) {
    /**
     * Suspends until every launched fetch finishes, so the list holds plain entries in manifest
     * order followed by catalog entries in launch order.
     */
    suspend fun collect(scope: CoroutineScope): List<ScraperAddon> {
        val addons = ArrayList<ScraperAddon>()

        // (a) plain stream descriptors → one addon each, skipping those without a url
        for (desc in manifests) {
            // A url made only of spaces trims to empty, and that descriptor is dropped.
            val url = desc.optString("url", "").trim()
            if (url.isEmpty()) continue
            // optString returns a present but empty value instead of the default, so ifBlank
            // restores the default in that case.
            val jsonResultsKey = desc.optString("jsonResultsKey", "streams").ifBlank { "streams" }
            val name = desc.optString("name", "Addon").ifBlank { "Addon" }
            addons.add(
                ScraperAddon(
                    url = url,
                    jsonResultsKey = jsonResultsKey,
                    name = name,
                    sizeAttr = desc.optString("sizeAttr", "").ifEmpty { null },
                    sizePattern = desc.optString("sizePattern", "").ifEmpty { null },
                    torrentNameTargetKey = desc.optString("torrentNameTargetKey", "").ifEmpty { null },
                    itemType = desc.optString("itemType", "").ifEmpty { null },
                    httpUrlTargetKey = desc.optString("httpUrlTargetKey", "").ifEmpty { null },
                    bellebexProvider = desc.optString("registeredBellebexProvider", "").ifEmpty { null }
                        ?: desc.optString("bellebexProvider", "").ifEmpty { null },
                )
            )
        }

        // (b) configurable catalogs → one concurrent StreamFetcher per header entry
        val fetches = ArrayList<Deferred<ScraperAddon?>>()
        for (desc in catalogs) {
            // Trailing slashes are stripped so the joined path has one separator; for example,
            // base "x//" and mode "m" give "x/m".
            val configBase = desc.optString("url", "").trimEnd('/')
            val mode = desc.optString("mode", "")
            if (configBase.isEmpty() || mode.isEmpty()) continue
            val path = configBase + "/" + mode
            // Requests multiply: two usable catalogs and three header entries start six fetches,
            // taken in the map's insertion order.
            for ((display, query) in headers) {
                fetches.add(
                    scope.async { StreamFetcher(client, path, display, query, configBase, desc)() }
                )
            }
        }

        // Failed fetches return null and are dropped rather than failing the whole collection.
        addons.addAll(fetches.awaitAll().filterNotNull())
        return addons
    }
}
