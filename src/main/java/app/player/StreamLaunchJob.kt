/*
 * Packs the next-episode launch into one NextEpisodePlayDeps value and passes it to
 * PlaybackUtils.prepareStream. The target and the playback context are used directly, the link
 * hash and provider key come from the current player UI state, and the rest comes from state
 * holders read once, when the call is made.
 */
package app.player

import android.content.Context
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import app.home.OpenSubtitlesPlaybackContext
import app.home.PlayerUiState
import app.home.SettingsState
import app.autoplay.linkFilterOptions
import app.model.CachedLinkResult
import app.model.HttpClient
import com.ralvonia.tv.PlayerViewModel
import okhttp3.OkHttpClient

internal suspend fun streamLaunchJob(
    context: Context,
    player: ExoPlayer,
    viewModel: PlayerViewModel,
    request: NextEpisodeTarget,
    openSubtitlesContext: OpenSubtitlesPlaybackContext,
    repository: HttpClient,
    httpClient: OkHttpClient,
    uiState: State<SettingsState>,
    playerUiState: State<PlayerUiState>,
    currentSubtitleTracks: State<List<*>>,
    currentAudioTracks: State<CachedLinkResult?>,
    openSubtitlesPreferredLanguage: State<String>,
    useOpenSubtitles: State<Boolean>
) {
    // Mapping to keep in mind when changing callers: currentSubtitleTracks fills linksPanelItems,
    // currentAudioTracks fills the playing link, the preferred-language string fills imdbId, and
    // useOpenSubtitles fills isLikelyAnime. The two clients swap names as well, with repository
    // going to the scrape client and httpClient to the direct one.
    PlaybackUtils.prepareStream(
        NextEpisodePlayDeps(
            context = context,
            player = player,
            playerViewModel = viewModel,
            target = request,
            tmdbCtx = openSubtitlesContext,
            currentLinkHash = playerUiState.value.currentLinkHash,
            currentBellebexProviderKey = playerUiState.value.currentBellebexProviderKey,
            linksPanelItems = currentSubtitleTracks.value as List<CachedLinkResult>,
            currentPlayingLink = currentAudioTracks.value,
            imdbId = openSubtitlesPreferredLanguage.value,
            isLikelyAnime = useOpenSubtitles.value,
            // The link filters and the auto link select "Prefer ..." settings as they stand when the launch starts.
            prefs = linkFilterOptions(uiState.value),
            scrapeHttpClient = repository,
            directHttpClient = httpClient,
        )
    )
}
