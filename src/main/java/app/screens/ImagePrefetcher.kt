/*
 * Warms Coil's image caches for a list of URLs without waiting on the requests. It also loads the
 * profile-picker backdrop list on the IO dispatcher behind a mutex, so concurrent callers share
 * one fetch and later calls reuse the stored list.
 */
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
import app.network.HttpClientProvider
import okhttp3.OkHttpClient

internal object ImagePrefetcher {
    private val mutex = Mutex()
    // The TV profile picker reads the loaded items and keeps its per-profile picks (entries) here,
    // changing them only under lock.
    @Volatile var cachedList: List<ProfilePickerBackdropItem>? = null
    val lock = Any()
    val entries = LinkedHashMap<String, ProfilePickerBackdropItem>()
    // The backdrop list is fetched with the app's shared client.
    val httpClient: OkHttpClient by lazy { HttpClientProvider.client.value }

    /**
     * Requests use INEXACT precision at the given decode size with memory, disk and network
     * caching on, so a later load at a similar size can come from cache. Blank URLs are skipped.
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

    suspend fun loadList(): List<ProfilePickerBackdropItem> {
        // The list is checked again inside the lock, so callers that waited reuse the list the
        // first caller stored. An empty result is returned but not cached, so the next call
        // fetches again.
        cachedList?.let { return it }
        return mutex.withLock {
            cachedList?.let { return@withLock it }
            val next = withContext(Dispatchers.IO) { AdultBackgroundFetcher(this).fetch() }
            if (next.isNotEmpty()) cachedList = next
            next
        }
    }
}
