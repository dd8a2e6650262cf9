/*
 * Builds a watchlist sync body from a tmdb id and an optional second id. It sends the body under
 * the WATCHLIST throttle and returns whether the server reported success.
 */
package app.trakt

import app.ixrivo.SyncRequestBuilder
import org.json.JSONArray
import org.json.JSONObject

internal class WatchlistRequest(
    private val tmdbId: Int,
    private val tvdbId: Int?,
    private val type: String,
    private val client: TraktClient,
) {
    suspend fun execute(): Boolean {
        // At least one positive id is required. For example, tmdbId 0 with a null tvdbId returns
        // false without a request.
        if (tmdbId <= 0 && (tvdbId ?: 0) <= 0) return false
        // A blank type defaults to movie. " TV " trims and lowercases to tv and is placed under
        // shows.
        val mediaType = type.trim().lowercase().takeIf { it.isNotBlank() } ?: "movie"
        val body =
            JSONObject().apply {
                val ids =
                    JSONObject().apply {
                        if (tmdbId > 0) put("tmdb", tmdbId)
                        // The tvdbId value is written under the trakt key, and only when it is
                        // positive.
                        if ((tvdbId ?: 0) > 0) put("trakt", tvdbId)
                    }
                when (mediaType) {
                    "tv", "show" ->
                        put("shows", JSONArray().put(JSONObject().put("ids", ids)))
                    else ->
                        put("movies", JSONArray().put(JSONObject().put("ids", ids)))
                }
            }
        val ticket = TraktClient.beginThrottle(client, SyncCategory.WATCHLIST)
        return try {
            val req = SyncRequestBuilder(client, body, 6)
            client.executeWithRetry(req, allowRefresh = true, enforceThrottle = true).use { resp ->
                resp.body?.string()
                resp.isSuccessful
            }
        } finally {
            TraktClient.endThrottle(client, SyncCategory.WATCHLIST, ticket)
        }
    }
}
