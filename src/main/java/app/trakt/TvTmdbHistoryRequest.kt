/*
 * Sends a TV item to history sync with only a tmdb id. It throttles, sends and releases the slot
 * in the same order as the other history requests.
 */
package app.trakt

import app.ixrivo.SyncRequestBuilder

internal class TvTmdbHistoryRequest(
    private val client: TraktClient,
    private val showKitsuId: Int,
    private val tmdbId: Int,
) {
    suspend fun execute(): Boolean {
        // tmdbId goes in the fourth argument, the slot TvHistoryRequest fills with traktId, and
        // the fifth stays null.
        val body = TraktClient.buildSyncBody(client, showKitsuId, "tv", tmdbId, null) ?: return false
        val ticket = TraktClient.beginThrottle(client, SyncCategory.HISTORY)
        return try {
            val req = SyncRequestBuilder(client, body, 8)
            client.executeWithRetry(req, allowRefresh = true, enforceThrottle = true).use { resp ->
                resp.isSuccessful
            }
        } finally {
            TraktClient.endThrottle(client, SyncCategory.HISTORY, ticket)
        }
    }
}
