/*
 * Starts one async fetch per show id in the caller's scope and waits for all of them, passing the
 * same semaphore, cache and result map to every call.
 */
package app.trakt

import java.time.Instant
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import org.json.JSONObject

/**
 * An empty set starts nothing and returns at once.
 */
internal suspend fun CoroutineScope.nextEpisodesBatchCall(
    client: TraktClient,
    showIds: Set<Int>,
    rateLimiter: Semaphore,
    watchedSince: Instant,
    watchedAtByShow: Map<Int, Instant>,
    activityStart: Instant?,
    episodeCallByShow: Map<Int, Instant>,
    lastWatchedCallByShow: Map<Int, Instant>,
    episodeCache: ConcurrentHashMap<Int, JSONObject>,
    latestByShow: LinkedHashMap<String, JSONObject>
) = showIds.map { showId ->
    async {
        // Results land in latestByShow, not the returned list of Unit values; awaitAll rethrows
        // the first failure.
        client.nextEpisodeFetchCall(
            rateLimiter = rateLimiter,
            showId = showId,
            watchedSince = watchedSince,
            watchedAtByShow = watchedAtByShow,
            activityStart = activityStart,
            episodeCallByShow = episodeCallByShow,
            lastWatchedCallByShow = lastWatchedCallByShow,
            episodeCache = episodeCache,
            latestByShow = latestByShow
        )
    }
}.awaitAll()
