/*
 * Makes one configuration request for a catalog and a display name/query pair, then builds a
 * ScraperAddon whose url embeds the response. Any failure other than cancellation yields null
 * instead of propagating.
 */
package app.addons

import app.home.AddonRegistry
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Resolves the configured path for one (display name, query) pair and builds the
 * matching [ScraperAddon], or returns `null` when any step fails.
 */
internal class StreamFetcher(
    private val client: suspend (String, String) -> String,
    private val path: String,
    private val displayName: String,
    private val query: String,
    private val configUrl: String,
    private val descriptor: JSONObject,
) {
    suspend operator fun invoke(): ScraperAddon? = try {
        val jsonArgs = AddonRegistry.buildRequestJson(displayName, query)
        // The client gets the catalog path and the JSON built from the pair, and its raw response
        // is used unchanged as a path segment.
        val hash = client.invoke(path, jsonArgs)
        // The %searchPattern text is kept literally in the url; nothing here substitutes it.
        val url = "$configUrl/$hash/stream/%searchPattern.json"
        ScraperAddon(
            url = url,
            jsonResultsKey = descriptor.optString("jsonResultsKey", "streams").ifBlank { "streams" },
            name = descriptor.optString("name", "Mediafusion").ifBlank { "Mediafusion" } + " (" + displayName + ")",
            sizeAttr = descriptor.optString("sizeAttr", "").ifEmpty { null },
            sizePattern = descriptor.optString("sizePattern", "").ifEmpty { null },
            torrentNameTargetKey = descriptor.optString("torrentNameTargetKey", "").ifEmpty { null },
            itemType = descriptor.optString("itemType", "").ifEmpty { null },
            httpUrlTargetKey = descriptor.optString("httpUrlTargetKey", "").ifEmpty { null },
            bellebexProvider = displayName,
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that cancelling the collecting scope still stops this
        // coroutine.
        throw e
    } catch (t: Throwable) {
        null
    }
}
