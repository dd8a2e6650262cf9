/*
 * Posts one movie to history sync and returns whether the response was successful. If no sync body
 * can be built, it returns false before a throttle slot is taken.
 */
package app.trakt

import app.ixrivo.SyncRequestBuilder

internal class MovieHistoryRequest(
    private val client: TraktClient,
    private val movieId: Int,
) {
    suspend fun execute(): Boolean {
        val body = TraktClient.buildSyncBody(client, movieId, "movie", null, null) ?: return false
        val ticket = TraktClient.beginThrottle(client, SyncCategory.HISTORY)
        return try {
            val req = SyncRequestBuilder(client, body, 7)
            client.executeWithRetry(req, allowRefresh = true, enforceThrottle = true).use { resp ->
                resp.isSuccessful
            }
        } finally {
            // Releasing in finally pairs every throttle ticket with endThrottle, even when the
            // request throws.
            TraktClient.endThrottle(client, SyncCategory.HISTORY, ticket)
        }
    }
}
