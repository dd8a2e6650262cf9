package app.ixrivo

import app.trakt.TraktClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Builds, for a given access token, the authorised POST of a Trakt sync body. The mode says which
 * endpoint: 1-3 add to history (episode, movie, season), 5, 7 and 8 remove from history
 * (episode, movie, season), 6 adds to the watchlist.
 */
class SyncRequestBuilder(
    private val client: TraktClient,
    private val body: JSONObject,
    private val mode: Int,
) : (String) -> Request {
    override fun invoke(token: String): Request {
        val path = when (mode) {
            1, 2, 3 -> "sync/history"
            5, 7, 8 -> "sync/history/remove"
            6 -> "sync/watchlist"
            else -> throw IllegalArgumentException("Unknown sync request mode $mode")
        }
        return Request.Builder()
            .url(client.normalizeUrl(path)!!)
            .headers(TraktClient.buildHeaders(token))
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
    }
}
