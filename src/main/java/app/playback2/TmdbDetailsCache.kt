/*
 * Holds TMDB details as one JSON object that is loaded lazily from a file in the app's files
 * directory and keyed by type and id. The object is capped by evicting the entries with the oldest
 * cachedAt. Callers hold lock around loadMemoryCache and around any read or write of the object it
 * returns.
 */
package app.playback2

import android.content.Context
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject

internal object TmdbDetailsCache {
    internal val lock = Any()
    private const val MAX_CACHE_SIZE = 1500
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    internal val persistScheduled = AtomicBoolean(false)

    /**
     * Until this is set, loadMemoryCache keeps an empty cache, and a context set later does not
     * trigger a file load.
     */
    @Volatile internal var appContext: Context? = null
    private const val ROW_DETAILS_CACHE_FILE = "tmdb_row_details.json"
    private val LEGACY_CACHE_FILES = listOf("ixrivo_title_details.json", "ixrivo_tmdb_details.json")

    private var memoryCache: JSONObject? = null

    internal fun cacheKey(tmdbId: Int, type: String): String {
        // Any type other than movie maps to tv, so type "show" with id 7 gives tv:7.
        val normalized = type.trim().lowercase(Locale.ROOT).let { if (it == "movie") "movie" else "tv" }
        return "$normalized:$tmdbId"
    }

    internal fun evictOldest(json: JSONObject) {
        // With 1503 entries, the 3 with the smallest cachedAt are removed. Entries without
        // cachedAt count as 0 and go first.
        if (json.length() <= MAX_CACHE_SIZE) return
        val entries = ArrayList<Pair<String, Long>>(json.length())
        val keysIter = json.keys()
        while (keysIter.hasNext()) {
            val key = keysIter.next()
            val obj = json.optJSONObject(key)
            val cachedAt = obj?.optLong("cachedAt", 0L) ?: 0L
            entries.add(key to cachedAt)
        }
        entries.sortBy { it.second }
        val toRemove = json.length() - MAX_CACHE_SIZE
        for (i in 0 until toRemove) {
            json.remove(entries[i].first)
        }
    }

    internal fun getCached(tmdbId: Int, type: String): JSONObject? {
        if (tmdbId <= 0) return null
        synchronized(lock) {
            val cache = loadMemoryCache()
            return cache.optJSONObject(cacheKey(tmdbId, type))
        }
    }

    internal fun loadMemoryCache(): JSONObject {
        val existing = memoryCache
        if (existing != null) return existing
        val ctx = appContext ?: return JSONObject().also { memoryCache = it }
        // Deletes the legacy files on the first load and ignores any failure.
        LEGACY_CACHE_FILES.forEach { name ->
            runCatching { java.io.File(ctx.filesDir, name).delete() }
        }
        val text = runCatching {
            java.io.File(ctx.filesDir, ROW_DETAILS_CACHE_FILE)
                .takeIf { it.isFile }
                ?.readText(Charsets.UTF_8)
        }.getOrNull()?.takeIf { it.isNotBlank() }
        // A missing, blank or malformed file gives an empty cache.
        val loaded = text?.let { t -> runCatching { JSONObject(t) }.getOrNull() } ?: JSONObject()
        memoryCache = loaded
        return loaded
    }
}
