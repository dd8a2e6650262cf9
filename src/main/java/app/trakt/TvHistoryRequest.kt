/*
 * Sends one TV item to history sync with both extra ids. It returns the response's success flag,
 * or false when no body can be built.
 */
package app.trakt

import app.ixrivo.SyncRequestBuilder

internal class TvHistoryRequest(
    private val client: TraktClient,
    private val mediaId: Int,
    private val traktId: Int,
    private val tmdbId: Int,
) {
    suspend fun execute(): Boolean {
        // traktId and tmdbId fill the two optional id slots, in that order.
        val body = TraktClient.buildSyncBody(client, mediaId, "tv", traktId, tmdbId) ?: return false
        val ticket = TraktClient.beginThrottle(client, SyncCategory.HISTORY)
        return try {
            val req = SyncRequestBuilder(client, body, 5)
            client.executeWithRetry(req, allowRefresh = true, enforceThrottle = true).use { resp ->
                resp.isSuccessful
            }
        } finally {
            // The HISTORY ticket is released here whether the call succeeds, fails or throws.
            TraktClient.endThrottle(client, SyncCategory.HISTORY, ticket)
        }
    }
}
