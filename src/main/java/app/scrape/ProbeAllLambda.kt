/*
 * Gathers distinct root URLs from the addon search templates and the known provider base URLs. It
 * sends a concurrent HEAD request to each root and returns how many completed without throwing.
 */
package app.scrape

import app.model.HttpClient
import app.model.HttpRequest
import app.model.BellebexResolver
import app.addons.ScraperAddon
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.net.URI

internal class ProbeAllLambda(
    private val addons: List<ScraperAddon>,
    private val urls: ArrayList<String>,
    private val client: HttpClient
) : suspend (CoroutineScope) -> Int {
    override suspend operator fun invoke(scope: CoroutineScope): Int {
        val roots = LinkedHashSet<String>()
        for (scraper in addons) {
            // The placeholder is replaced so the template parses as a URI, and a template that
            // fails to parse yields null and is skipped.
            val uri = runCatching { URI(scraper.url.replace("%searchPattern", "x")) }.getOrNull()
            if (uri != null && uri.scheme != null && uri.host != null) {
                // URI reports port -1 when none is given, so only an explicit port is kept in the
                // root.
                roots += "${uri.scheme}://${uri.host}${if (uri.port > 0) ":" + uri.port else ""}/"
            }
        }
        // Raw URLs map to roots only when their normalized provider has a base URL entry.
        for (raw in urls) {
            (Providers.providerBaseUrls as Map<*, *>)[BellebexResolver.normalizeProvider(raw)]?.toString()?.let(roots::add)
        }
        return roots.map { root ->
            scope.async {
                try {
                    client.execute(HttpRequest(root, "HEAD", readTimeoutSeconds = 5))
                    1
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the scope can cancel; any other failure counts
                    // as 0.
                    throw e
                } catch (e: Exception) {
                    0
                }
            }
        }.awaitAll().sum()
    }
}
