/*
 * Finds the runtime for a scrape from the TmdbClient cache or from one shared lookup, then logs
 * it. If the scrape that asked is still current, the runtime is stored and the merged links are
 * deduplicated and filtered again with it.
 */
package app.home

import android.os.SystemClock
import android.util.Log
import app.autoplay.DsPlayLog
import app.links.processLinks
import app.media.match.MagnetLinkDeduper
import app.media.match.MediaRuntime
import app.scrape.PendingLookupCompletion
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal suspend fun logScrapeStats(imdbId: String, seasonNo: Int?, episodeNo: Int?, requestId: Int) {
    val cacheKey = ScrapeManager.scrapeCache.buildCacheKey(imdbId, seasonNo, episodeNo)
    val runtime: MediaRuntime? = run {
        // Checking the cache and registering the lookup under one lock means two callers cannot
        // both start one.
        val pending: Deferred<MediaRuntime?> = synchronized(ScrapeManager.scrapeCache.lock) {
            if (ScrapeManager.scrapeCache.cache.containsKey(cacheKey)) {
                return@run ScrapeManager.scrapeCache.cache[cacheKey]
            }
            // Concurrent callers for the same key share one lookup.
            ScrapeManager.scrapeCache.pendingRequests.getOrPut(cacheKey) {
                ScrapeManager.scrapeCache.scope.async {
                    PendingLookupCompletion(ScrapeManager.scrapeCache, imdbId, seasonNo, episodeNo, cacheKey).run()
                }
            }
        }
        // Awaited outside the lock, so other cache users are not held up.
        pending.await()
    }
    val runtimeLabel = runtime?.let { "${it.runtimeMinutes} min" } ?: "unknown (bitrate filter off)"
    val message = "scrape runtime $runtimeLabel"
    Log.i(
        "DsPlay",
        "+" + (if (DsPlayLog.lastStartMs > 0L) SystemClock.elapsedRealtime() - DsPlayLog.lastStartMs else -1L) +
            "ms " + message,
    )
    // Without a runtime the state is left as it is.
    val scrapeRuntime = runtime ?: return
    synchronized(ScrapeManager.lock) {
        // A newer or cleared scrape has taken another id, so this result is dropped.
        if (requestId != ScrapeManager.requestCounter.get()) return
        val base = ScrapeManager.state.value.copy(runtime = scrapeRuntime)
        // Rebuilt from all merged links, because the earlier filtering ran without the runtime.
        val recalculated = MagnetLinkDeduper.removeDuplicateLinks(LinkMerger.linksByKey.values)
        val processedLinks = processLinks(recalculated, with(ScrapeManager) { base.toFilterState() })
        ScrapeManager.state.value = base.copy(totalCount = processedLinks.size, links = processedLinks)
    }
}
