package app.catalog2

import app.json.DialogScreens

/** Reads the cached copy of a remote JSON list, stored under its URL (see DialogScreens.cacheText). */
class PrefetchFetcher(private val url: String) {
    suspend fun fetch(): String? {
        // Without an application context there is no cache, which counts as no cached copy.
        val ctx = DialogScreens.context ?: return null
        return runCatching {
            ctx.getSharedPreferences("ralvonia_remote_map", android.content.Context.MODE_PRIVATE).getString(url, null)
        }.getOrNull()
    }
}
