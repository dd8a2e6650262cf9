/*
 * Hides a title from continue-watching on this device, then asks the remote service to forget it.
 * While holding syncLock, it saves a hide timestamp in profile-scoped prefs. It also removes the
 * item from the stored payload and from CatalogStore, and reads the show's episode before that
 * removal. Once the lock is released, a movie gets one history removal. A show gets an episode
 * history removal when an episode was found, plus tracking removals for both the "watching" and
 * "paused" statuses.
 */
package app.trakt2

import app.home.CatalogStore
import java.time.Instant
import java.util.Locale
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

internal class HideContinueWatching(
    private val tmdbId: Int,
    private val type: String,
    private val service: WatchSyncService
) {
    suspend fun run(): Boolean {
        // A non-positive id returns false before any pref or payload is touched.
        if (tmdbId <= 0) return false
        // A blank or unknown type falls back to "movie". For example, " TV " becomes "tv", while
        // "series" becomes "movie".
        val normalized = if (type.trim().lowercase(Locale.ROOT).ifBlank { "movie" } == "tv") "tv" else "movie"
        val isMovie = normalized == "movie"
        // Prefs, the stored payload and CatalogStore are all changed under syncLock. Network calls
        // run only after the lock is released.
        val payload = WatchSyncService.syncLock.withLock {
            val profileKey = service.profileKey
            val prefs = service.store.prefs
            val hiddenKey = PrefKeys.scoped(service.store.profileName, "continue_watching_hidden")
            val hidden = prefs.getString(hiddenKey, null).parseObject()
            // The value is the current instant in ISO-8601 form.
            hidden.put(tmdbId.hiddenKey(isMovie), Instant.now().toString())
            prefs.edit().putString(hiddenKey, hidden.toString()).apply()
            val array = service.store.getContinueWatchingPayload().parseArray()
            // The episode is read before removeItem runs, because after removal the entry is no
            // longer in the array.
            val episodeInfo = if (isMovie) null else array.findEpisode(tmdbId)
            array.removeItem(tmdbId, type = if (isMovie) "movie" else "tv")
            val savePayload = array.toString()
            val timeKey = PrefKeys.scoped(service.store.profileName, "continue_watching_sync_time")
            // The previously stored sync time is reused, and the current instant is used only when
            // none is stored.
            val timestamp = prefs.getString(timeKey, null) ?: Instant.now().toString()
            service.store.saveContinueWatching(timestamp, savePayload)
            CatalogStore.removeContinueWatchingItem(tmdbId, type = if (isMovie) "movie" else "tv", profileKey = profileKey)
            CatalogStore.persistContinueWatching(service.context, profileKey = profileKey)
            // The Triple carries the saved payload, the movie flag and the (season, number) pair
            // out of the lock; only the last two are read afterwards.
            Triple(savePayload, isMovie, episodeInfo)
        }
        val ids = JSONObject().put("tmdb", tmdbId)
        if (payload.second) {
            val first = JSONObject().put("movie", JSONObject().put("ids", ids))
            service.postHistoryRemoval(first)
            return true
        }
        val episodeInfo = payload.third
        // If no episode was found, no history removal is posted for the show, but both tracking
        // removals still run.
        if (episodeInfo != null) {
            val first = JSONObject()
                .put("show", JSONObject().put("ids", ids))
                .put(
                    "episode",
                    JSONObject()
                        .put("season", episodeInfo.first)
                        .put("number", episodeInfo.second)
                )
            service.postHistoryRemoval(first)
        }
        // The results of these posts are ignored, so a show always returns true once the local
        // state has been changed.
        service.postWithRetry(
            "/sync/tracking/remove",
            service.trackingPayload(tmdbId, type = "tv", status = "watching"),
            ignoreAuthFailure = true
        )
        service.postWithRetry(
            "/sync/tracking/remove",
            service.trackingPayload(tmdbId, type = "tv", status = "paused"),
            ignoreAuthFailure = true
        )
        return true
    }

}
