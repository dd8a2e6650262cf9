/*
 * Sends one movie's history sync under the HISTORY throttle and reports whether the response
 * succeeded. A null body returns false before any request is made or throttle taken.
 */
package app.trakt

import app.ixrivo.SyncRequestBuilder

internal class MovieHistorySync(private val client: TraktClient, private val traktId: Int) {
    suspend fun run(): Boolean {
        val body = TraktClient.buildSyncBody(client, traktId, "movie", null, null) ?: return false
        val activeRequests = TraktClient.beginThrottle(client, SyncCategory.HISTORY)
        return try {
            client.executeWithRetry(SyncRequestBuilder(client, body, 2), allowRefresh = true, enforceThrottle = true).use { response -> response.isSuccessful }
        } finally {
            // The finally block releases the throttle with the value beginThrottle returned, even
            // if the call throws.
            TraktClient.endThrottle(client, SyncCategory.HISTORY, activeRequests)
        }
    }
}
