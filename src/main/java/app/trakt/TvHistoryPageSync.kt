/*
 * Syncs one page of a show's history with an explicit page size, under the HISTORY throttle. It
 * returns false without a request when no body is built, and otherwise whether the retried call
 * succeeded.
 */
package app.trakt

import app.ixrivo.SyncRequestBuilder

internal class TvHistoryPageSync(private val client: TraktClient, private val traktId: Int, private val page: Int, private val pageSize: Int) {
    suspend fun run(): Boolean {
        val body = TraktClient.buildSyncBody(client, traktId, "tv", page, pageSize) ?: return false
        val activeRequests = TraktClient.beginThrottle(client, SyncCategory.HISTORY)
        return try {
            client.executeWithRetry(SyncRequestBuilder(client, body, 1), allowRefresh = true, enforceThrottle = true).use { response -> response.isSuccessful }
        } finally {
            // The release happens in finally, so a throwing call still hands the beginThrottle
            // result back.
            TraktClient.endThrottle(client, SyncCategory.HISTORY, activeRequests)
        }
    }
}
