/*
 * Compose disposable effect that attaches one PlayerListener to the given ExoPlayer, passing it
 * every state holder, flag and client it received, in the same order. A listener only hears about
 * later changes, so right after attaching, the effect copies the player's current playback state
 * and play-when-ready value into the Compose states. The returned PlayerDisposable holds both the
 * player and that exact listener, pairing them together.
 */
package app.player

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import app.catalog.PlayerDisposable
import app.home.OpenSubtitlesPlaybackContext
import app.home.PlayerUiState
import app.home.SettingsState
import app.model.CachedLinkResult
import app.model.HttpClient
import com.ralvonia.tv.PlayerViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/**
 * Disposable effect that adds a [PlayerListener] to [player], seeds the playback
 * and play-when-ready states from it, and returns a [PlayerDisposable] for the
 * player and listener.
 */
internal class PlayerListenerEffect(
    private val httpClient: HttpClient,
    private val actionCallback: () -> Unit,
    private val context: Context,
    private val pausedAtMillis: MutableState<Long?>,
    private val resumePending: MutableState<Boolean>,
    private val playingState: MutableState<Boolean>,
    private val playWhenReadyState: MutableState<Boolean>,
    private val playbackState: MutableState<Int>,
    private val progressState: MutableState<Boolean>,
    private val bufferingState: MutableState<Boolean>,
    private val seekState: MutableState<Boolean>,
    private val trackState: MutableState<Boolean?>,
    private val subtitleState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val uiState: State<SettingsState>,
    private val positionState: State<NextEpisodeTarget?>,
    private val durationState: State<OpenSubtitlesPlaybackContext?>,
    private val sourceState: State<PlayerUiState>,
    private val qualityState: State<List<*>>,
    private val audioState: State<CachedLinkResult?>,
    private val speedState: State<String>,
    private val volumeState: State<Boolean>,
    private val player: ExoPlayer,
    private val playerViewModel: PlayerViewModel,
    private val scope: CoroutineScope,
    private val mediaId: String,
    private val cancelled: AtomicBoolean,
    private val sessionEnded: AtomicBoolean,
    private val startedFlag: AtomicBoolean,
    private val endedFlag: AtomicBoolean,
    private val pendingFlag: AtomicBoolean,
    private val okHttpClient: OkHttpClient
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        // Arguments are positional and must match PlayerListener's parameter order. Several share
        // types such as MutableState<Boolean> and AtomicBoolean, so a swap would still compile.
        val listener = PlayerListener(
            httpClient, actionCallback, context, pausedAtMillis, resumePending, playingState, playWhenReadyState,
            playbackState, progressState, bufferingState, seekState, trackState, subtitleState, errorState,
            uiState, positionState, durationState, sourceState, qualityState, audioState, speedState,
            volumeState, player, playerViewModel, scope, mediaId, cancelled, sessionEnded, startedFlag, endedFlag,
            pendingFlag, okHttpClient,
        )
        // Added before the current values are read, so any change after this point reaches the
        // listener.
        player.addListener(listener)
        // Playback state is an Int constant such as Player.STATE_IDLE (1) or Player.STATE_READY
        // (3), copied as is.
        playbackState.value = player.playbackState
        PlaybackUtils.setPlayWhenReadyState(playWhenReadyState, player.playWhenReady)
        return PlayerDisposable(player, listener)
    }
}
