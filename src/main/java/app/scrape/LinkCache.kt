package app.scrape

import app.model.CachedLinkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Only one fetch per key runs at a time. Lookup and in-flight registration share one lock so that
 * concurrent callers of the same key await the same Deferred.
 */
class LinkCache {
    val clock: () -> Long = { System.currentTimeMillis() }
    val lock = Any()
    private val cache = LruCache<String, CacheEntry>(48)
    private val inFlight = HashMap<String, Deferred<List<CachedLinkResult>?>>()
    /**
     * Fetches run here rather than in the caller, so a cancelled caller does not cancel a fetch
     * others await. SupervisorJob keeps one failure from cancelling the rest.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The Boolean is true when no new fetch started: a fresh cache hit, or joining one already in
     * flight.
     */
    suspend fun fetchCached(key: String, fetch: FetchFunction): Pair<List<CachedLinkResult>?, Boolean> {
        val join: Boolean
        val pending = synchronized(lock) {
            val hit = cache[key]
            if (hit != null) {
                // Entries up to ten minutes old are served without fetching again
                @Suppress("UNCHECKED_CAST")
                if (clock() - hit.storedAt <= 600_000L) return (hit.value as List<CachedLinkResult>?) to true
                cache.remove(key)
            }
            join = inFlight[key] != null
            inFlight.getOrPut(key) {
                scope.async {
                    // A throwing fetch gives null, which is never cached, so the next call fetches
                    // again.
                    val result = runCatching { fetch() }.getOrNull()
                    synchronized(lock) {
                        // Clearing the in-flight entry and storing the result under the same lock
                        // means a later caller finds one or the other.
                        inFlight.remove(key)
                        if (result != null) cache.put(key, CacheEntry(result, clock()))
                    }
                    result
                }
            }
        }
        return pending.await() to join
    }

    /**
     * The scrape session's per-hash verdicts, keyed "provider|variant|hash", under [lock]: the
     * cached link, or null when the provider had none (HashCheckLoop reads them, HashBatchRun
     * stores them).
     */
    val entries = LruCache<String, CacheEntry>(20_000)

    companion object {
        val instance = LinkCache()
    }
}
