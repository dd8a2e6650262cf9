package app.home

import android.content.Context
import app.json.DialogScreens
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tries the cached copy when it is younger than [cacheId] ms, then a network fetch (cached on
 * success), then the remembered mapping whatever its age. Returns null when all three give nothing.
 */
internal suspend fun resolveStreamUrl(cacheId: Long?, url: String): String? {
    cacheId?.let { id ->
        DialogScreens.readCachedUrl(id, url)?.let { return it }
    }
    // Any fetch error is treated as a miss, and so is a blank body.
    val fetched = runCatching { withContext(Dispatchers.IO) { fetchUrlText(url) } }.getOrNull()
        ?.trim()?.takeIf { it.isNotEmpty() }
    if (fetched != null) {
        DialogScreens.writeCachedUrl(url, fetched)
        return fetched
    }
    // Fall back to the last mapping remembered for this URL.
    return DialogScreens.appContext?.let { ctx ->
        runCatching {
            ctx.getSharedPreferences("ralvonia_remote_map", Context.MODE_PRIVATE)
                .getString(url, null)
        }.getOrNull()?.trim()?.takeIf { it.isNotEmpty() }
    }
}
