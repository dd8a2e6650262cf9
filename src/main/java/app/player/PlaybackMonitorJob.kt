/*
 * Runs the end-of-playback steps in order: it syncs progress, reports a stop when the duration is
 * known, then either handles the next episode or, if retryOnRequest is set, runs the back-press
 * path over the player's state holders. The next-episode branch applies only when a target is set
 * and the playback context is a TV one. It hands control back to the user when the settings stop
 * autoplay and the call did not come from the next-episode button. Otherwise it runs the launch on
 * the IO dispatcher. Both next-episode outcomes return before the back-press step.
 */
package app.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import app.home.OpenSubtitlesPlaybackContext
import app.home.PlayerUiState
import app.home.SettingsState
import app.json.SyncUtils2
import app.model.CachedLinkResult
import app.model.HttpClient
import com.ralvonia.tv.PlayerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.util.concurrent.atomic.AtomicBoolean

internal suspend fun playbackMonitorJob(
    context: Context,
    viewModel: PlayerViewModel,
    player: ExoPlayer,
    controlsHideToken: String,
    retryOnRequest: Boolean,
    currentStreamRequest: State<NextEpisodeTarget?>,
    openSubtitlesContext: State<OpenSubtitlesPlaybackContext?>,
    videoUrl: String,
    hasError: MutableState<Boolean>,
    initializePlayer: () -> Unit,
    isRetrying: MutableState<Boolean>,
    isFinished: MutableState<Boolean>,
    hasReportedEarlyStop: AtomicBoolean,
    isSeeking: AtomicBoolean,
    hasHandledNextEpisodeLaunch: AtomicBoolean,
    isPlayerReady: MutableState<Boolean?>,
    retryState: MutableState<Boolean>,
    uiState: State<SettingsState>,
    controlsVisible: MutableState<Boolean>,
    showSkipSegmentButton: MutableState<Boolean>,
    showNextEpisodeButton: MutableState<Boolean>,
    isHandlingNextEpisodeLaunch: MutableState<Boolean>,
    httpClient: HttpClient,
    okHttpClient: OkHttpClient,
    playerUiState: State<PlayerUiState>,
    currentAudioTracks: State<List<*>>,
    currentSubtitleTracks: State<CachedLinkResult?>,
    openSubtitlesPreferredLanguage: State<String>,
    useOpenSubtitles: State<Boolean>
) {
    // Progress is synced first, sent on to the linked service (syncEnabled set).
    PlaybackUtils.syncPlaybackProgress(
        context = context.applicationContext,
        viewModel = viewModel,
        player = player,
        syncEnabled = true,
        reason = controlsHideToken
    )

    val currentPlayer = player
    // A duration that is zero or negative (ExoPlayer gives the negative C.TIME_UNSET before the
    // length is known) becomes 0, and that skips the stop report.
    val duration = currentPlayer.duration.takeIf { it > 0 } ?: 0L
    if (duration > 0L) {
        // The reported position is clamped to at least 0, while the percent is computed from the
        // raw position.
        SyncUtils2.reportPlaybackStop(
            context = context.applicationContext,
            viewModel = viewModel,
            percentWatched = SyncUtils2.progressPercent(currentPlayer.currentPosition, duration),
            positionMs = currentPlayer.currentPosition.coerceAtLeast(0L)
        )
    }

    // Both states are read once here, so the checks and the launch below all use the same
    // snapshot.
    val nextEpisodeRequest = currentStreamRequest.value
    val nextEpisodePlaybackContext = openSubtitlesContext.value
    if (nextEpisodeRequest != null && nextEpisodePlaybackContext?.isTv == true) {
        // The token passed as the sync reason also decides this branch: only the next-episode
        // button overrides the stop-autoplay setting.
        if (uiState.value.videoPlayer.stopAutoPlayNextEpisode && controlsHideToken != "next_episode_button") {
            PlaybackUtils.setEnabledState(controlsVisible, true)
            PlaybackUtils.setActiveState(showSkipSegmentButton, false)
            PlaybackUtils.setStateValue(showNextEpisodeButton, false)
            return
        }
        // This guards against re-entry. A second call made while a launch is running returns
        // without doing anything, and the finally block clears the flag even if the launch throws
        // or is cancelled.
        if (isHandlingNextEpisodeLaunch.value) return
        isHandlingNextEpisodeLaunch.value = true
        try {
            withContext(Dispatchers.IO) {
                // The list state goes in as currentSubtitleTracks and ends up as the link panel
                // items. The CachedLinkResult state goes in as currentAudioTracks and becomes the
                // playing link.
                streamLaunchJob(
                    context = context,
                    player = player,
                    viewModel = viewModel,
                    request = nextEpisodeRequest,
                    openSubtitlesContext = nextEpisodePlaybackContext,
                    repository = httpClient,
                    httpClient = okHttpClient,
                    uiState = uiState,
                    playerUiState = playerUiState,
                    currentSubtitleTracks = currentAudioTracks,
                    currentAudioTracks = currentSubtitleTracks,
                    openSubtitlesPreferredLanguage = openSubtitlesPreferredLanguage,
                    useOpenSubtitles = useOpenSubtitles
                )
            }
        } finally {
            isHandlingNextEpisodeLaunch.value = false
        }
        return
    }

    if (retryOnRequest) {
        PlaybackUtils.onBackPressed(
            videoUrl = videoUrl,
            viewModel = viewModel,
            context = context,
            panel1 = hasError,
            onExit = initializePlayer,
            panel2 = isRetrying,
            panel3 = isFinished,
            keepPlaying = hasReportedEarlyStop,
            fullscreen = isSeeking,
            exitPending = hasHandledNextEpisodeLaunch,
            panel4 = isPlayerReady,
            panel5 = retryState
        )
    }
}
