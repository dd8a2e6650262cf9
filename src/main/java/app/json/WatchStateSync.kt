package app.json

import android.content.Context
import app.playback2.WatchedHistoryCache
import app.sync.MediaSyncHelper
import app.sync.SyncProvider
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * The details page's watched toggle: a film, or one episode of a series, marked watched or
 * unwatched for the profile.
 */
object WatchStateSync {

    /**
     * Marks [item] watched ([watched]) or unwatched. A series needs [season] and [episode]; without
     * them nothing is changed and the answer is false. Profiles without a sync provider, when not
     * [synced], only use the local history (WatchedHistoryCache: "m-<id>" for a film, the episode key
     * for an episode) and succeed. Otherwise the local history changes first and the answer is the
     * linked service's (MediaSyncHelper: add to / remove from its history).
     */
    @JvmStatic
    suspend fun markWatched(
        context: Context,
        item: HomeMetaItem,
        profileKey: String,
        synced: Boolean,
        season: Int?,
        episode: Int?,
        watched: Boolean,
    ): Boolean {
        val tmdbId = item.tmdbId
        if (tmdbId <= 0) return false
        val isSeries = item.type == "tv"
        if (isSeries && (season == null || episode == null)) return false
        val key = if (isSeries) WatchedHistoryCache.buildWatchedKey(tmdbId, season!!, episode!!) else "m-$tmdbId"
        if (watched) WatchedHistoryCache.addWatchedKey(profileKey, key)
        else WatchedHistoryCache.unmarkWatched(profileKey.trim().ifBlank { "main" }, key)
        if (SyncUtils.resolveProvider(profileKey) == SyncProvider.NONE && !synced) return true
        val ctx = context.applicationContext
        // A failing service call answers false rather than ending the caller's scope.
        return runCatching {
            val result = when {
                isSeries && watched -> MediaSyncHelper.fetchTvEpisodeAsync(ctx, tmdbId, season!!, episode!!)
                isSeries -> MediaSyncHelper.fetchTvSeasonAsync(ctx, tmdbId, season!!, episode!!)
                watched -> MediaSyncHelper.fetchMovieDetailsAsync(ctx, tmdbId)
                else -> MediaSyncHelper.fetchMovieListAsync(ctx, tmdbId)
            }
            result == true
        }.getOrDefault(false)
    }
}
