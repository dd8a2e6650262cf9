package app.ixrivo

import android.content.Context
import app.home.ScrapeManager
import app.json.SyncUtils
import app.sync.SyncProvider
import com.ralvonia.tv.PlayerViewModel
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The Ixrivo twin of app.trakt2.SyncScheduler: reports the player's pauses and stops as Ixrivo
 * scrobbles for the selected profile. A failed launch never cancels later ones.
 */
object ScrobbleController {
    private val launchScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The playback session whose stop was reported; later pauses of that session are not sent. */
    @Volatile
    var lastScrobbleTime: Long = Long.MIN_VALUE

    /**
     * Reads the playing title from the player state on the calling thread, then scrobbles in the
     * background. Nothing is sent without progress metadata or when the profile does not sync with
     * Ixrivo.
     */
    fun reportPlayback(context: Context, vm: PlayerViewModel, event: String, percent: Int, currentTimeSeconds: Double) {
        val appContext = context.applicationContext
        val profileKey = ProfilePrefs.currentProfileKey()
        val uiState = vm.uiState.value
        val meta = uiState.progressMeta ?: return
        val isMovie = meta.type.trim().lowercase(Locale.ROOT) != "tv"
        val imdbId = ScrapeManager.state.value.imdbId?.trim()?.takeIf { it.startsWith("tt", ignoreCase = true) }
        val subtitles = uiState.openSubtitlesContext
        val season = if (!isMovie && subtitles?.isTv == true) subtitles.season.takeIf { it > 0 } else null
        val episode = if (!isMovie && subtitles?.isTv == true) subtitles.episode.takeIf { it > 0 } else null
        if (event == "stop") lastScrobbleTime = vm.currentPlaybackSessionId()
        launchScope.launch {
            runCatching {
                if (SyncUtils.resolveProvider(profileKey) != SyncProvider.IXRIVO) return@runCatching
                SyncRepository(appContext, profileKey).scrobble(
                    meta.tmdbId, percent, event, currentTimeSeconds, isMovie,
                    meta.title, null, meta.tmdbId, season, episode,
                    imdbId, null, null, meta.runTimeMinutes.takeIf { it > 0 }, null, false,
                )
            }
        }
    }
}
