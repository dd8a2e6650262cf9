/*
 * Turns a playback progress event into a scrobble on WatchSyncService, but only when the active
 * profile's provider is WeTrakr. It prefers size-adjusted poster and backdrop URLs, falls back to
 * the source URL when that result is blank, and parses the year. The next episode's season and
 * number are passed along with the event. The call runs on the IO dispatcher, and any Throwable,
 * cancellation included, is swallowed.
 */
package app.trakt2

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playback2.ImageUrls
import app.playback2.PlaybackProgressMeta
import app.sync.SyncProvider
import app.json.SyncUtils

internal suspend fun syncLaunchJob(
    context: Context,
    event: String,
    isMovie: Boolean,
    item: PlaybackProgressMeta,
    season: Int?,
    episode: Int?,
    progressPercent: Int,
    imdbId: String?,
    nextEpisode: SyncUtils.Episode?,
    endOfSeriesMarker: Boolean,
    profileName: String,
    currentTimeSeconds: Double,
) {
    try {
        val originCountries = item.originCountries
        val title = item.title
        // A year that is not a plain integer becomes null instead of failing.
        val year = item.year.toIntOrNull()
        val posterPath = item.posterUrl?.let { source ->
            val optimized = ImageUrls.imageUrlForSize(source, isWide = false)
                .takeUnless { it.isBlank() }
            optimized ?: source
        }
        val backdropPath = item.backdropUrl?.let { source ->
            val optimized = ImageUrls.imageUrlForSize(source, isWide = true)
                .takeUnless { it.isBlank() }
            optimized ?: source
        }
        // These stay null unless the caller found a following episode.
        val seriesSeason = nextEpisode?.season
        val seriesEpisode = nextEpisode?.episode
        // A blank or whitespace-only profile name falls back to "main".
        val activeProfile = profileName.trim().ifBlank { "main" }
        // The provider is checked before any service is built, so profiles using another provider
        // make no call.
        if (SyncUtils.resolveProvider(activeProfile) != SyncProvider.WETRAKR) return

        val actionService = WatchSyncService(context.applicationContext, activeProfile)
        withContext(Dispatchers.IO) {
            actionService.scrobble(
                item.tmdbId,
                progressPercent,
                event,
                currentTimeSeconds,
                imdbId,
                title,
                year,
                isMovie,
                season,
                episode,
                posterPath,
                backdropPath,
                seriesSeason,
                seriesEpisode,
                endOfSeriesMarker,
            )
        }
    } catch (error: Throwable) {
        // Scrobble failures are ignored.
    }
}
