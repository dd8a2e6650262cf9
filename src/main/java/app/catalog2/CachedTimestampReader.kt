package app.catalog2

import app.json.DialogScreens

/** Reads the last-updated timestamp for a cached URL from SharedPreferences. */
class CachedTimestampReader(private val url: String) {
    suspend fun read(): Long? {
        // Without an application context there is nothing to read, which counts as no timestamp.
        val ctx = DialogScreens.context ?: return null
        val prefs = ctx.getSharedPreferences("ralvonia_remote_map_meta", android.content.Context.MODE_PRIVATE)
        // contains() keeps an absent key (null) apart from a stored 0.
        return if (prefs.contains(url)) prefs.getLong(url, 0L) else null
    }
}
