/*
 * Sends one pause or stop scrobble for a movie or episode to the Trakt API and reports whether it
 * was accepted. For stops with a positive account id, a per-account set in TraktClient.cache
 * records keys already sent, so a repeated stop returns true without a request. release() takes
 * the key back whenever the stop is not delivered. The request runs between
 * TraktClient.beginThrottle and endThrottle for the SCROBBLE category, and client.executeWithRetry
 * performs it.
 */
package app.trakt

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class ScrobbleRequest(
    private val tmdbId: Int,
    private val progress: Int,
    private val stop: Boolean,
    private val isMovie: Boolean,
    private val season: Int?,
    private val episodeNumber: Int?,
    private val episodeTmdbId: Int?,
    private val accountId: Long?,
    private val client: TraktClient,
) {
    /**
     * Returns false for a non-positive tmdbId, for an episode with neither a positive
     * episodeTmdbId nor both season and number, and for a non-success response; exceptions are
     * rethrown.
     */
    suspend operator fun invoke(): Boolean {
        if (tmdbId <= 0) return false
        // Out-of-range progress is clamped, so 150 is sent as 100 and -5 as 0.
        var p = progress.coerceIn(0, 100)
        val endpoint = if (stop) "stop" else "pause"
        val cacheKey = if (stop) {
            // Missing or non-positive parts become 0, so tmdbId 42 with no season, episode 3 and
            // no episode id gives "tv:42:s0:e3:epTmdb0".
            if (isMovie) "movie:$tmdbId"
            else {
                val s = if ((season ?: 0) > 0) season!! else 0
                val e = if ((episodeNumber ?: 0) > 0) episodeNumber!! else 0
                "tv:${tmdbId}:s$s:e$e:epTmdb${if ((episodeTmdbId ?: 0) > 0) episodeTmdbId!! else 0}"
            }
        } else null
        val activeProfileId = accountId?.takeIf { it > 0L }
        // Pauses, and stops without a positive account id, are never deduplicated.
        if (stop && activeProfileId != null && cacheKey != null) {
            val cache = TraktClient.cache
            // Only the active account's already-sent keys are kept.
            cache.keys.removeAll { it != activeProfileId }
            val sharedSet = cache.computeIfAbsent(activeProfileId) { ConcurrentHashMap.newKeySet<String>() }
            // add returns false when the key is already present, so a duplicate stop counts as
            // success.
            if (!sharedSet.add(cacheKey)) return true
        }
        // A stop that isn't delivered gives its key back, so the same stop is sent again on retry.
        fun release() { if (activeProfileId != null && cacheKey != null) TraktClient.cache[activeProfileId]?.remove(cacheKey) }
        val payload = JSONObject()
        if (isMovie) {
            payload.put("movie", JSONObject().put("ids", JSONObject().put("tmdb", tmdbId)))
        } else if (episodeTmdbId != null && episodeTmdbId > 0) {
            payload.put("episode", JSONObject().put("ids", JSONObject().put("tmdb", episodeTmdbId)))
        } else {
            val s = season
            val e = episodeNumber
            // The key is released before this early return, so a later stop with full data is not
            // treated as a duplicate.
            if (s == null || e == null) { release(); return false }
            payload.put("show", JSONObject().put("ids", JSONObject().put("tmdb", tmdbId)))
            payload.put("episode", JSONObject().put("season", s).put("number", e))
        }
        payload.put("progress", p)
        val url = "https://api.trakt.tv/scrobble/$endpoint"
        payload.toString()
        // The returned ref must be passed to endThrottle, which the finally block does on every
        // path.
        val ref = TraktClient.beginThrottle(client, SyncCategory.SCROBBLE)
        try {
            val response = client.executeWithRetry({ token -> Request.Builder().url(url).headers(TraktClient.buildHeaders(token)).post(payload.toString().toRequestBody(JSON)).build() }, true, true)
            response.use {
                if (it.isSuccessful) return true
                val body = try { it.body?.string()?.take(500) } catch (_: Exception) { null }
                release()
                return false
            }
        } catch (e: Exception) {
            // Releasing before rethrowing keeps a failed stop retryable while the caller still
            // sees the error.
            release()
            throw e
        } finally {
            TraktClient.endThrottle(client, SyncCategory.SCROBBLE, ref)
        }
    }
}
