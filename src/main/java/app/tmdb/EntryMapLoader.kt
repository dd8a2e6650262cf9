package app.tmdb

import app.json.DialogScreens
import app.network.HttpClientConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object EntryMapLoader {

    /** Empty until the remote map is fetched and parsed. */
    @Volatile
    private var entries: Map<Int, String> = emptyMap()

    private const val MAP_URL =
        "https://raw.githubusercontent.com/sample-owner/map/refs/heads/main/entryMap.json"

    /**
     * Blocking; call off the main thread. If the response is not successful, is empty or does not parse
     * to a non-empty map, the current [entries] are kept. Network errors are thrown to the caller.
     */
    fun refreshEntryMap() {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .apply { with(HttpClientConfig) { addPostDataInterceptor() } }
            .build()
        val request = Request.Builder()
            .url(MAP_URL)
            .get()
            .build()
        val body = client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return
            response.body?.string()?.trim().orEmpty()
        }
        if (body.isEmpty()) return
        // Malformed JSON is swallowed here, so the previous entries stay in place.
        runCatching { parseEntryMap(body) }
            .onSuccess { map ->
                if (map.isNotEmpty()) {
                    entries = map
                    // Reached only after a non-empty map has been published.
                    DialogScreens.cacheText(MAP_URL, body)
                }
            }
    }

    private fun parseEntryMap(json: String): Map<Int, String> {
        val o = JSONObject(json)
        val out = linkedMapOf<Int, String>()
        val keys = o.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Non-integer keys such as "abc" are skipped, while "42" becomes 42.
            val id = key.toIntOrNull() ?: continue
            val title = o.optString(key, "")
            // Dropping empty titles keeps every map value non-empty.
            if (title.isNotEmpty()) out[id] = title
        }
        return out
    }

    /**
     * Returns the mapped entry for [id] when it is a map key; values are never empty.
     * Only `tv` and `movie` are supported.
     */
    fun getEntryTitle(id: Int, type: String): String? {
        // Any other type yields null even for a mapped id.
        if (type != "tv" && type != "movie") return null
        return entries[id]
    }

}
