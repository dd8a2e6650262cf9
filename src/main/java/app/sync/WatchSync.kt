package app.sync

import android.content.Context

/**
 * Watched toggles of the episode list, sent to the service the profile syncs with (through
 * MediaSyncHelper). Each returns true when the service accepted the change.
 */
object WatchSync {
    suspend fun markEpisodeWatched(context: Context, tmdbId: Int, season: Int, episode: Int): Boolean =
        MediaSyncHelper.fetchTvEpisodeAsync(context, tmdbId, season, episode) == true

    suspend fun unmarkEpisodeWatched(context: Context, tmdbId: Int, season: Int, episode: Int): Boolean =
        MediaSyncHelper.fetchTvSeasonAsync(context, tmdbId, season, episode) == true

    suspend fun markSeasonWatched(context: Context, tmdbId: Int, season: Int): Boolean =
        MediaSyncHelper.fetchTvShowAsync(context, tmdbId, season) == true

    suspend fun unmarkSeasonWatched(context: Context, tmdbId: Int, season: Int): Boolean =
        MediaSyncHelper.fetchTvListAsync(context, tmdbId, season) == true
}
