/*
 * Syncs one page of a show's history with no page size, passing 3 to SyncRequestBuilder where the
 * sibling syncs pass 1 or 2. It returns false without a request when no body is built, and
 * otherwise whether the throttled, retried call succeeded.
 */
package app.trakt

import app.ixrivo.SyncRequestBuilder

internal class TvHistorySync(private val client: TraktClient, private val traktId: Int, private val page: Int) {
    suspend fun run(): Boolean {
        val body = TraktClient.buildSyncBody(client, traktId, "tv", page, null) ?: return false
        val activeRequests = TraktClient.beginThrottle(client, SyncCategory.HISTORY)
        return try {
            client.executeWithRetry(SyncRequestBuilder(client, body, 3), allowRefresh = true, enforceThrottle = true).use { response -> response.isSuccessful }
        } finally {
            TraktClient.endThrottle(client, SyncCategory.HISTORY, activeRequests)
        }
    }
}
