/*
 * Builds, depending on the selector, one of three objects for image loading and HTTP, with each
 * call creating a new instance. Both disk caches live under the app's cache directory.
 */
package app.home

import app.network.HttpClientConfig.setProtocols
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.ralvonia.tv.RalvoNiaApp
import java.io.File
import okhttp3.Cache
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

// Builds the memory cache (0), the disk cache (1) or the OkHttp client (other)
class CoilOkHttpClientFactory(
    private val app: RalvoNiaApp,
    private val selector: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (selector) {
            // Capped at 10% of the memory Coil judges available; weak references let evicted
            // images be reused while still referenced elsewhere.
            0 -> MemoryCache.Builder(app)
                .maxSizePercent(0.1)
                .weakReferencesEnabled(true)
                .build()
            // 104857600 bytes is 100 MiB in the coil_cache directory.
            1 -> DiskCache.Builder()
                .directory(app.cacheDir.resolve("coil_cache"))
                .maxSizeBytes(104857600L)
                .build()
            else -> OkHttpClient.Builder().apply {
                // setProtocols acts on the builder inside apply, before the cache and dispatcher
                // are set.
                setProtocols(this)
            }
                // 50 MiB of HTTP responses.
                .cache(Cache(File(app.cacheDir, "okhttp_http_cache"), 52428800L))
                .dispatcher(
                    Dispatcher().apply {
                        // At most 8 requests run at once, and no more than 4 to one host; the
                        // dispatcher queues any further requests.
                        maxRequestsPerHost = 4
                        maxRequests = 8
                    }
                )
                .build()
        }
    }
}
