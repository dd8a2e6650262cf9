/*
 * Fetches remote details for one title and stores them, stamped with cachedAt, in the shared
 * in-memory details cache. It then lets only one background eviction pass be pending at a time.
 */
package app.playback2

import kotlinx.coroutines.launch

internal class CacheWriteJob(
    private val tmdbId: Int,
    private val type: String,
    private val language: String,
) {
    suspend fun execute() {
        val details = RemoteDetailsFetcher.fetchDetails(tmdbId, type, language)
        if (details != null) {
            // Non-positive ids are fetched but never cached, which matches getCached returning
            // null for them.
            if (tmdbId > 0) {
                synchronized(TmdbDetailsCache.lock) {
                    details.put("cachedAt", System.currentTimeMillis())
                    TmdbDetailsCache.loadMemoryCache().put(TmdbDetailsCache.cacheKey(tmdbId, type), details)
                }
                // Only the caller that flips the flag from false to true launches a trim; writes
                // that arrive while it is pending rely on that pass.
                if (TmdbDetailsCache.persistScheduled.compareAndSet(false, true)) {
                    // Trims the cache in the background and lets the next write schedule again.
                    TmdbDetailsCache.scope.launch {
                        synchronized(TmdbDetailsCache.lock) {
                            TmdbDetailsCache.evictOldest(TmdbDetailsCache.loadMemoryCache())
                        }
                        TmdbDetailsCache.persistScheduled.set(false)
                    }
                }
            }
        }
    }
}
