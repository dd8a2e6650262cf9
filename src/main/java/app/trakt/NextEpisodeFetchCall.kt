/*
 * Fetches one show's watch progress under a shared semaphore and, if its next episode aired by the
 * cutoff, builds a progress entry from cached or fetched show details into a shared map.
 */
package app.trakt

import java.time.Instant
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Semaphore
import org.json.JSONObject

internal suspend fun TraktClient.nextEpisodeFetchCall(
    rateLimiter: Semaphore,
    showId: Int,
    watchedSince: Instant,
    watchedAtByShow: Map<Int, Instant>,
    activityStart: Instant?,
    episodeCallByShow: Map<Int, Instant>,
    lastWatchedCallByShow: Map<Int, Instant>,
    episodeCache: ConcurrentHashMap<Int, JSONObject>,
    latestByShow: LinkedHashMap<String, JSONObject>
) {
    rateLimiter.acquire()
    try {
        // A missing progress, next episode, timestamp or show details ends the call quietly,
        // recording nothing.
        val progress = fetchWatchedProgress(showId) ?: return
        val nextEpisode = progress.optJSONObject("next_episode") ?: return
        val nextAirInstant = parseInstant(nextEpisode.optString("first_aired"))
        // Shows whose next episode airs after the cutoff are skipped
        if (nextAirInstant != null && nextAirInstant.isAfter(watchedSince)) return
        val latestWatchedAt = watchedAtByShow[showId]
        // With activityStart set, the episode call time is skipped; fallbacks then run
        // last-watched call, progress last_watched_at, next air time, watchedAtByShow.
        val effectiveWatchedAt = when {
            activityStart != null -> null
            else -> episodeCallByShow[showId]
        }
            ?: lastWatchedCallByShow[showId]
            ?: parseInstant(progress.optString("last_watched_at"))
            ?: nextAirInstant
            ?: latestWatchedAt
            ?: return
        val showJson = episodeCache[showId] ?: fetchShowDetails(showId)?.also { episodeCache[showId] = it } ?: return
        val progressJson = buildShowJson(showJson, nextEpisode, effectiveWatchedAt)
        val key = progressJson.getString("key")
        synchronized(latestByShow) {
            val existing = latestByShow[key]
            // An existing entry survives only if its progress is above zero; a zero or missing
            // progress is overwritten.
            val existingValid = existing?.optInt("progress", 0)?.let { it > 0 } ?: false
            if (existing == null || !existingValid) {
                latestByShow[key] = progressJson
            }
        }
    } finally {
        rateLimiter.release()
    }
}
