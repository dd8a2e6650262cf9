/*
 * Gathers scrobble inputs from the player's current UI state and the scrape state on the calling
 * thread, then launches syncLaunchJob on a background scope without waiting for it. Movie versus
 * episode is decided from the metadata type. Season and episode are taken only when the subtitle
 * context marks the item as TV. On a stop at 90% or more, it looks up the next episode or flags
 * the end of the series. The SupervisorJob scope keeps one failed launch from cancelling later
 * ones.
 */
package app.trakt2

import android.content.Context
import com.ralvonia.tv.PlayerViewModel
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.home.ScrapeManager
import app.json.SyncUtils
import java.util.Locale

object SyncScheduler {

    private val launchScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile var lastSyncMs: Long = 0L
    @Volatile var inProgress: Boolean = false
    @Volatile var lastEventMs: Long = Long.MIN_VALUE

    fun sendScrobble(context: Context, vm: PlayerViewModel, event: String, percent: Int, currentTimeSeconds: Double) {
        val appContext = context.applicationContext
        val profileName = PrefKeys.profileName()
        val uiState = vm.uiState.value
        // Without progress metadata no scrobble is sent.
        val meta = uiState.progressMeta ?: return

        val playbackType = meta.type.trim().lowercase(Locale.ROOT)
        // Any type other than "tv", including a blank one, is scrobbled as a movie.
        val isMovie = playbackType != "tv"
        // Only an id beginning with "tt" in any case is kept; anything else is sent as null.
        val imdbId = ScrapeManager.state.value.imdbId
            ?.trim()
            ?.takeIf { it.startsWith("tt", ignoreCase = true) }

        val openSubtitlesContext = uiState.openSubtitlesContext
        val currentSeason = if (playbackType == "tv" && openSubtitlesContext?.isTv == true) {
            // A season or episode of 0 or less becomes null.
            openSubtitlesContext.season.takeIf { it > 0 }
        } else {
            null
        }
        val currentEpisode = if (playbackType == "tv" && openSubtitlesContext?.isTv == true) {
            openSubtitlesContext.episode.takeIf { it > 0 }
        } else {
            null
        }
        val seasonEpisodes = meta.seasonMap?.takeIf(Map<*, *>::isNotEmpty)
        // The lookup needs a TV stop event at 90% or more, a known season and episode, and a
        // non-empty season map. For example, stopping S2E5 at 92% asks for the episode after it.
        val nextEpisode =
            if (playbackType == "tv" && event == "stop" && percent >= 90 && currentSeason != null && currentEpisode != null && seasonEpisodes != null) {
                SyncUtils.findNextEpisode(currentSeason, currentEpisode, seasonEpisodes)
            } else {
                null
            }
        // True exactly when the same conditions hold but no following episode was found in the
        // season map.
        val endOfSeriesMarker =
            playbackType == "tv" && event == "stop" && percent >= 90 && currentSeason != null && currentEpisode != null && seasonEpisodes != null && nextEpisode == null

        launchScope.launch {
            syncLaunchJob(appContext, event, isMovie, meta, currentSeason, currentEpisode, percent, imdbId, nextEpisode, endOfSeriesMarker, profileName, currentTimeSeconds)
        }
    }
}
