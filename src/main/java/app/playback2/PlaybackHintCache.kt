/*
 * Keeps per-profile playback hints in memory, keyed by type and TMDB id, and mirrors them to
 * shared preferences as JSON after each change. storeHints merges new non-blank values over the
 * stored entry and removeHints drops one; both then call persist while holding the lock.
 * applyHints fills only the blank local fields of a copy of an item from its matching hint.
 * sanitizeHintsArray and withoutLocalFields strip those local fields from items.
 */
package app.playback2

import android.content.Context
import app.home.appContext
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

internal object PlaybackHintCache {
    internal val lock = Any()
    /**
     * The outer key is the profile key and the inner key comes from hintKey; every access must
     * hold lock.
     */
    internal val hintsByProfile = LinkedHashMap<String, LinkedHashMap<String, CacheEntry>>()

    private fun hintKey(tmdbId: Int, type: String): String {
        val safeType = type.trim().lowercase(Locale.ROOT)
        // A blank type becomes movie, so type " Movie " and type "" with id 42 both give movie-42.
        val normalizedType = if (safeType.isBlank()) "movie" else safeType
        return "$normalizedType-$tmdbId"
    }

    internal fun applyHints(base: JSONObject, profileKey: String): JSONObject {
        // Copying through text means the caller's object is never changed.
        val normalized = JSONObject(base.toString())
        val streamMissing = normalized.optString("localStreamUrl", "").isBlank()
        val hashMissing = normalized.optString("localLinkHash", "").isBlank()
        val providerMissing = normalized.optString("localBellebexProvider", "").isBlank()
        val imdbMissing = normalized.optString("imdbId", "").isBlank()
        // Returns without taking the lock when no field needs filling.
        if (!streamMissing && !hashMissing && !providerMissing && !imdbMissing) {
            return normalized
        }
        synchronized(lock) {
            val perProfile = hintsByProfile[profileKey] ?: return normalized
            // A missing tmdbId reads as 0, which storeHints never stores, so no hint can match.
            val tmdbId = base.optInt("tmdbId", 0)
            val type = base.optString("type", "movie")
            val hint = perProfile[hintKey(tmdbId, type)] ?: return normalized
            if (streamMissing) hint.url?.let { normalized.put("localStreamUrl", it) }
            if (hashMissing) hint.hash?.let { normalized.put("localLinkHash", it) }
            if (providerMissing) hint.bellebexProvider?.let { normalized.put("localBellebexProvider", it) }
            // The IMDb hint goes into both imdbId and localImdbId, so withoutLocalFields later
            // removes only the local copy.
            if (imdbMissing) hint.imdbId?.let {
                normalized.put("imdbId", it)
                normalized.put("localImdbId", hint.imdbId)
            }
            return normalized
        }
    }

    /**
     * Builds { profileKey: { hintKey: { u, h, p, i } } } and leaves out empty hints and profiles.
     * It iterates the maps directly, so callers must hold lock.
     */
    internal fun persist() {
        val root = JSONObject()
        val entrySnapshot = hintsByProfile.entries
        entrySnapshot.forEach { (profileKey, hints) ->
            if (hints.isEmpty()) return@forEach
            val profileObj = JSONObject()
            hints.forEach { (hintKey, hint) ->
                val hintObj = JSONObject()
                hint.url?.let { hintObj.put("u", it) }
                hint.hash?.let { hintObj.put("h", it) }
                hint.bellebexProvider?.let { hintObj.put("p", it) }
                hint.imdbId?.let { hintObj.put("i", it) }
                if (hintObj.length() > 0) profileObj.put(hintKey, hintObj)
            }
            if (profileObj.length() > 0) root.put(profileKey, profileObj)
        }
        val json = root.toString()
        // With no app context the JSON is built but nothing is saved; apply writes the preferences
        // in the background.
        val context = appContext ?: return
        context.getSharedPreferences(
            "ralvonia_app_progress_cache",
            Context.MODE_PRIVATE,
        ).edit().putString(
            "cw_playback_hints_by_profile_json",
            json,
        ).apply()
    }

    internal fun storeHints(
        profileKey: String,
        type: String,
        url: String?,
        hash: String?,
        tmdbId: Int,
        imdbId: String?,
        bellebexProvider: String?,
    ) {
        if (tmdbId <= 0) return
        // Blank URL and hash count as absent and the provider is trimmed. An IMDb id is kept only
        // if it starts with tt in any case, so 12345 is ignored.
        val requestedUrl = url?.takeIf { !it.isBlank() }
        val requestedHash = hash?.takeIf { !it.isBlank() }
        val requestedProvider = bellebexProvider?.trim()?.takeIf { it.isNotEmpty() }
        val requestedImdb = imdbId?.trim()?.takeIf { it.startsWith("tt", ignoreCase = true) }
        if (requestedUrl == null && requestedHash == null && requestedProvider == null && requestedImdb == null) return
        synchronized(lock) {
            val perProfile = hintsByProfile.getOrPut(profileKey) { LinkedHashMap() }
            val key = hintKey(tmdbId, type)
            val current = perProfile[key]
            // Absent values keep the stored ones, so a later call carrying only a hash leaves the
            // earlier URL in place.
            val finalUrl = requestedUrl ?: current?.url
            val finalHash = requestedHash ?: current?.hash
            val finalProvider = requestedProvider ?: current?.bellebexProvider
            val finalImdb = requestedImdb ?: current?.imdbId
            perProfile[key] = CacheEntry(finalUrl, finalHash, finalProvider, finalImdb)
            // Every store rewrites the whole preferences value.
            persist()
        }
    }

    internal fun removeHints(tmdbId: Int, profileKey: String, type: String) {
        if (tmdbId <= 0) return
        synchronized(lock) {
            // A missing profile or key changes nothing, yet persist still runs.
            hintsByProfile[profileKey]?.remove(hintKey(tmdbId, type))
            persist()
        }
    }

    /**
     * Elements that are not objects are dropped, and any parse failure gives "[]".
     */
    internal fun sanitizeHintsArray(raw: String): String = runCatching {
        val source = JSONArray(raw)
        JSONArray().also { out ->
            for (i in 0 until source.length()) {
                val item = source.optJSONObject(i) ?: continue
                out.put(withoutLocalFields(item))
            }
        }.toString()
    }.getOrDefault("[]")

    internal fun withoutLocalFields(item: JSONObject): JSONObject = JSONObject(item.toString()).apply {
        remove("localStreamUrl")
        remove("localLinkHash")
        remove("localBellebexProvider")
        remove("localImdbId")
    }
}
