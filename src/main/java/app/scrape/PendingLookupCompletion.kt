/*
 * Runs an IMDb id lookup with a six-second timeout, then, under the client's lock, removes the
 * pending entry for the cache key and caches the result.
 */
package app.scrape

import app.media.match.MediaRuntime
import kotlinx.coroutines.withTimeoutOrNull

internal class PendingLookupCompletion(
    private val client: TmdbClient,
    private val query: String,
    private val seasonNumber: Int?,
    private val episodeNumber: Int?,
    private val cacheKey: String,
) {
    suspend fun run(): MediaRuntime? {
        val result = withTimeoutOrNull(lookupTimeoutMillis) {
            TimedFindRequest(client, query, seasonNumber, episodeNumber).run()
        }
        return synchronized(client.lock) {
            client.pendingRequests.remove(cacheKey)
            // A null result, from a timeout or a failure, caches nothing; a wrapper holding no
            // runtime caches null.
            result?.let { client.cache[cacheKey] = it.stream }
            result?.stream
        }
    }

    private companion object {
        const val lookupTimeoutMillis = 6000L
    }
}
