/*
 * Holds process-wide shared state: an IO coroutine scope whose children fail independently, and
 * concurrent maps of provider base URLs and a host cache. registerHost reduces a URL to its origin
 * and stores it under the normalized provider name.
 */
package app.links

import app.model.BellebexResolver
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object HostRegistry {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val baseUrls = ConcurrentHashMap<String, String>()
    val hostCache = ConcurrentHashMap<String, Any>()

    fun registerHost(provider: String, url: String) {
        val origin = runCatching { URI(url) }.getOrNull()
            ?.let { if (it.scheme != null && it.host != null) it else null }
            ?.let { "${it.scheme}://${it.host}${if (it.port > 0) ":${it.port}" else ""}/" }
            ?: return
        baseUrls.compute(BellebexResolver.normalizeProvider(provider)) { _, _ -> origin }
    }
}
