/*
 * Posts one TMDB id to the watchlist remove endpoint on the IO dispatcher inside the watchlist
 * throttle, returning whether the response succeeded.
 */
package app.trakt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun TraktClient.watchlistMembershipCall(tmdbId: Int, mediaType: String): Boolean {
    return withContext(Dispatchers.IO) {
        // Non-positive ids return false without any request.
        if (tmdbId <= 0) return@withContext false
        // " TV " becomes "tv" and is sent under shows; blank becomes "movie" and other types go
        // under movies.
        val normalizedType = mediaType
            .trim()
            .lowercase()
            .ifBlank { "movie" }
        val payload = JSONObject().apply {
            val ids = JSONObject().apply {
                if (tmdbId > 0) put("tmdb", tmdbId)
            }
            if (normalizedType == "tv" || normalizedType == "show") {
                put("shows", JSONArray().put(JSONObject().put("ids", ids)))
            } else {
                put("movies", JSONArray().put(JSONObject().put("ids", ids)))
            }
        }

        // The returned delay is handed back in finally, restoring the throttle even when the
        // request throws.
        val previousDelay = beginThrottle(SyncCategory.WATCHLIST)
        try {
            executeWithRetry(
                { newRequest("sync/watchlist/remove").post(payload.toString().toRequestBody(JSON)).build() },
                true,
                true
            ).use { response ->
                response.body?.string()
                response.isSuccessful
            }
        } finally {
            endThrottle(SyncCategory.WATCHLIST, previousDelay)
        }
    }
}
