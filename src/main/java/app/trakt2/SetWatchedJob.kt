/*
 * Marks a movie, a whole season or one episode as watched or unwatched remotely, then mirrors the
 * change into the stored history. The request body depends on mediaKind and seasonMode, and
 * watchedFlag picks between adding through /sync/tracking and removing through
 * /sync/tracking/remove/all. The local history is edited under the shared sync lock only after a
 * successful post. Marking a whole season watched also forces a full sync afterwards.
 */
package app.trakt2

import org.json.JSONArray
import org.json.JSONObject
import app.json.MathUtils
import kotlinx.coroutines.sync.withLock

internal class SetWatchedJob(
    private val tmdbId: Int,
    private val mediaKind: String,
    private val service: WatchSyncService,
    private val seasonMode: Boolean,
    private val seasonNumber: Int?,
    private val episodeNumber: Int?,
    private val watchedFlag: Boolean,
) {
    suspend fun run(): Boolean {
        // Non-positive ids return false before any request, and so do non-movie requests that lack
        // a season number or, outside season mode, an episode number.
        if (tmdbId <= 0) return false
        val body = when (mediaKind) {
            "movie" -> {
                service.buildEntryBody(tmdbId, "movie", "watched")
            }
            else -> {
                val seasonNum = seasonNumber ?: return false
                if (seasonMode) {
                    service.buildShowBody(tmdbId, seasonNum, null)
                } else {
                    val epNum = episodeNumber ?: return false
                    service.buildShowBody(tmdbId, seasonNum, JSONArray().put(JSONObject().put("number", epNum).put("status", "watched")))
                }
            }
        }
        val endpoint = if (watchedFlag) "/sync/tracking" else "/sync/tracking/remove/all"
        val success = service.postWithRetry(endpoint, body, true)
        if (success) {
            WatchSyncService.syncLock.withLock {
                val moviesArr = MathUtils.parseArray(service.store.getHistoryMoviePayload())
                val showsArr = MathUtils.parseArray(service.store.getHistoryShowPayload())
                if (mediaKind == "movie") {
                    MathUtils.markMovie(moviesArr, tmdbId, watchedFlag)
                } else {
                    // Unmarking a season filters the show array in place, while marking a season
                    // watched changes nothing here and relies on the forced sync below.
                    if (seasonMode && !watchedFlag) {
                        // Drop every stored entry of this show's season
                        val season = seasonNumber ?: 0
                        val kept = JSONArray()
                        for (i in 0 until showsArr.length()) {
                            val item = showsArr.optJSONObject(i) ?: continue
                            if (item.optInt("tmdbId") != tmdbId || item.optInt("season") != season) kept.put(item)
                        }
                        // The array is cleared and refilled rather than replaced, since this same
                        // showsArr object is the one saved below.
                        while (showsArr.length() > 0) showsArr.remove(0)
                        for (i in 0 until kept.length()) showsArr.put(kept.get(i))
                    } else if (!seasonMode) {
                        MathUtils.updateEpisodes(showsArr, tmdbId, seasonNumber ?: 0, episodeNumber ?: 0, watchedFlag)
                    }
                }
                service.store.saveHistory(moviesArr.toString(), showsArr.toString())
            }
            if (seasonMode && watchedFlag) {
                service.runSyncOnIo(forceRefresh = true)
            }
        }
        return success
    }
}
