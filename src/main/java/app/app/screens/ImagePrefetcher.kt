package app.screens

import android.content.Context
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Size
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import lambdas.ValueProvider

internal object ImagePrefetcher {
    private val mutex = Mutex()
    @Volatile private var cachedList: List<String>? = null
    private val lock = Any()
    private val entries = LinkedHashMap<Any?, Any?>()
    private val inflight: Lazy<Any?> = lazy(ValueProvider(19))

    /**
     * Requests are only enqueued, never awaited; an empty list returns at once and blank URLs are
     * skipped.
     */
    fun prefetch(context: Context, list: List<String>, decodeSize: Size) {
        if (list.isEmpty()) return
        val loader = coil.Coil.imageLoader(context)
        for (url in list) {
            if (url.isBlank()) continue
            loader.enqueue(
                ImageRequest.Builder(context)
                    .data(url)
                    .size(decodeSize)
                    .precision(Precision.INEXACT)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .networkCachePolicy(CachePolicy.ENABLED)
                    .crossfade(false)
                    .build(),
            )
        }
    }

    suspend fun loadList(): List<String> {
        // Lock-free fast path; cachedList is volatile, so a list stored under the mutex is seen
        // here.
        cachedList?.let { return it }
        return mutex.withLock {
            // Checked again under the lock so callers that were waiting reuse the list instead of
            // fetching it again.
            cachedList?.let { return@withLock it }
            val next = withContext(Dispatchers.IO) { fetchList() }
            // An empty result is never cached, so the next call fetches again.
            if (next.isNotEmpty()) cachedList = next
            next
        }
    }
}
