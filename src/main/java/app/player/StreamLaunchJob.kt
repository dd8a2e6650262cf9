package app.player

import android.content.Context
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import app.home.OpenSubtitlesPlaybackContext
import app.home.PlayerUiState
import app.home.SettingsState
import app.links.FilterOptions
import app.model.CachedLinkResult
import app.model.HttpClient
import com.ralvonia.tv.PlayerViewModel
import okhttp3.OkHttpClient

/**
 * Every state is read once here, so later changes to them do not affect this launch.
 */
internal suspend fun streamLaunchJob(
    context: Context,
    player: ExoPlayer,
    viewModel: PlayerViewModel,
    request: StreamRequest,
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
    // The link hash and provider key are taken from playerUiState at call time, together with the
    // current subtitle and audio track state.
    PlaybackUtils.prepareStream(
        StreamParams(
            context = context,
            player = player,
            viewModel = viewModel,
            request = request,
            openSubtitlesContext = openSubtitlesContext,
            currentLinkHash = playerUiState.value.currentLinkHash,
            providerKey = playerUiState.value.currentBellebexProviderKey,
            existingSubtitleTracks = currentSubtitleTracks.value,
            existingAudioTracks = currentAudioTracks.value,
            openSubtitlesPreferredLanguage = openSubtitlesPreferredLanguage.value,
            useOpenSubtitles = useOpenSubtitles.value,
            filterOptions = uiState.value.autoLinkSelect.let {
                // Link-filter preferences come from the autoLinkSelect settings as they stand when
                // the launch starts.
                FilterOptions(
                    preferAtmos = it.preferAtmos,
                    preferDV = it.preferDV,
                    preferHDR = it.preferHDR,
                    avoid3D = it.prefer3D
                )
            },
            link = repository,
            httpClient = httpClient,
        )
    )
}
