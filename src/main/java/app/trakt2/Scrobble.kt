/*
 * Turns a playback action into a scrobble call for a movie or a show episode. "cancel" posts a
 * history removal of the item. Every other action posts to /scrobble/<endpoint>. When that post
 * succeeds and the action is not "start", sendScrobble is called under syncLock, and only "stop"
 * asks it to queue on failure. The result of the post is returned.
 */
package app.trakt2

import app.json.MathUtils
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

internal class Scrobble(
    private val tmdbId: Int,
    private val progress: Int,
    private val action: String,
    private val duration: Double,
    private val imdbId: String?,
    private val title: String?,
    private val year: Int?,
    private val isMovie: Boolean,
    private val season: Int?,
    private val episode: Int?,
    private val service: WatchSyncService,
    private val slug: String?,
    private val extra: String?,
    private val episodeCount: Int?,

    private val seasonCount: Int?,

    private val flag: Boolean
) {
    suspend fun run(): Boolean {
        if (tmdbId <= 0) return false
        // Progress is clamped, so 120 becomes 100 and -5 becomes 0.
        val safeProgress = progress.coerceIn(0, 100)
        // An unknown action returns false. A "stop" at 89% is sent as "pause", while one at 90%
        // stays "stop".
        val endpoint = when (action) {
            "pause" -> "pause"
            // A stop below 90% progress is sent as a pause
            "stop" -> if (safeProgress >= 90) "stop" else "pause"
            "cancel" -> "cancel"
            "start" -> "start"
            else -> return false
        }
        // Pause and stop need a duration of at least 60. Writing the test as !(duration >= 60.0)
        // also rejects NaN, because a NaN comparison is false.
        if (endpoint != "start" && endpoint != "cancel" && !(duration >= 60.0)) return false
        val ids = JSONObject().put("tmdb", tmdbId)
        // An IMDb id is added only when it starts with "tt" in any case, so "TT123" is included.
        if (imdbId?.startsWith("tt", ignoreCase = true) == true) {
            ids.put("imdb", imdbId)
        }
        val object2 = JSONObject().put("ids", ids).put("title", title ?: "")
        // A null, zero or negative year is left out of the body.
        year?.takeIf { it > 0 }?.let { object2.put("year", it) }
        val type = JSONObject()
        if (isMovie) {
            type.put("movie", object2)
        } else {
            type.put("show", object2)
            // A missing or non-positive season or episode becomes 1, so season null with episode 0
            // is sent as S1E1.
            val sNum = season?.takeIf { it > 0 } ?: 1
            val epNum = episode?.takeIf { it > 0 } ?: 1
            type.put("episode", JSONObject().put("season", sNum).put("number", epNum))
        }
        return if (endpoint == "cancel") {
            service.postHistoryRemoval(type)
        } else {
            type.put("progress", safeProgress)
            // "3.0.0" is used when getAppVersion returns null.
            type.put("app_version", MathUtils.getAppVersion() ?: "3.0.0")

            val success = service.postWithRetry("/scrobble/$endpoint", body = type, ignoreAuthFailure = true)
            if (success && endpoint != "start") {
                WatchSyncService.syncLock.withLock {
                    // Only a successful "stop" queues on failure; a "pause" does not.
                    val script = endpoint == "stop"

                    // Here the raw season and episode are passed, not the defaulted values placed
                    // in the request body.
                    service.sendScrobble(

                        queueOnFailure = script,
                        isMovie = isMovie,

                        tmdbId = tmdbId,

                        season = season,
                        episode = episode,
                        progress = safeProgress,

                            imdbId = imdbId,
                        title = title,

                        year = year,
                            slug = slug,
                        extra = extra,
                        episodeCount = episodeCount,
                        seasonCount = seasonCount,
                        flag = flag,
                        duration = duration
                    )
                }
            }
            // The value returned is the post result alone, whatever sendScrobble does.
            success
        }
    }

}
