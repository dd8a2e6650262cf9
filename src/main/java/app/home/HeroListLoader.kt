/*
 * Fetches the hero lists JSON from a fixed remote address and caches each non-empty download. It
 * falls back to the copy stored in shared preferences under that same address, and returns null
 * when neither yields text.
 */
package app.home

import android.content.Context
import app.json.DialogScreens
import java.net.URL

class HeroListLoader {
    suspend fun load(): String? {
        val remoteUrl = "https://raw.content.example/dump/refs/heads/main/data/hero-lists.json"
        // Any network or read failure becomes null, and content that is only whitespace counts as
        // missing.
        val fetched = runCatching { URL(remoteUrl).readText() }.getOrNull()?.trim()?.takeIf { it.isNotEmpty() }
        if (fetched != null) {
            DialogScreens.cacheRemoteJson(remoteUrl, fetched)
            return fetched
        }
        // Fall back to the last cached copy when the download fails or is empty
        val ctx = DialogScreens.appContext
        if (ctx != null) {
            val cached = runCatching {
                ctx.getSharedPreferences("ralvonia_remote_map", Context.MODE_PRIVATE)
                    .getString(remoteUrl, null)
            }.getOrNull()?.trim()
            if (!cached.isNullOrEmpty()) return cached
        }
        return null
    }
}
