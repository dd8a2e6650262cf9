/*
 * Compose disposable effect that turns a long list of UI states, flags and clients into one
 * PlayerSession when the effect enters composition. Every constructor value is passed through to
 * the session unchanged, so this class does no work of its own beyond wiring. The new session is
 * published through the shared AtomicReference. The returned SessionDisposer receives that same
 * reference rather than the session itself, so every holder of the reference reaches the same live
 * session.
 */
package app.player

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import app.model.HttpClient
import com.ralvonia.tv.PlayerViewModel
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/**
 * Disposable effect that builds a [PlayerSession], stores it in [sessionRef]
 * and returns a [SessionDisposer] bound to the same reference.
 */
internal class PlayerCreationEffect(
    private val sessionRef: AtomicReference<PlayerSession?>,
    private val loadingState: MutableState<Boolean>,
    private val playerState: MutableState<ExoPlayer?>,
    private val disposedFlag: AtomicBoolean,
    private val scope: CoroutineScope,
    private val context: Context,
    private val viewModel: PlayerViewModel,
    private val player: ExoPlayer,
    private val playingState: State<Boolean>,
    private val positionState: State<Long>,
    private val mediaId: String,
    private val selectionState: MutableState<BellebexFile?>,
    private val actionCallback: () -> Unit,
    private val playlistState: MutableState<List<BellebexFile>>,
    private val linkState: MutableState<String?>,
    private val resumeFlag: AtomicBoolean,
    private val startedFlag: AtomicBoolean,
    private val endedFlag: AtomicBoolean,
    private val seekState: MutableState<SeekOverlayState>,
    private val retryState: MutableState<Int>,
    private val progressState: State<PlayerProgressSnapshot>,
    private val uiState: MutableState<PlayerUiState?>,
    private val trackState: MutableState<PlayerTrackState>,
    private val subtitleState: MutableState<PlayerSubtitleState>,
    private val httpClient: HttpClient,
    private val okHttpClient: OkHttpClient,
    private val sourceState: State<PlayerSource?>,
    private val qualityState: State<StreamQuality?>,
    private val audioState: State<AudioPreference?>,
    private val speedState: State<PlaybackSpeed?>,
    private val volumeState: State<PlaybackVolumeState>
) : (DisposableEffectScope) -> DisposableEffectResult {

    // Runs each time the effect is entered, and each run builds a fresh session rather than
    // reusing an earlier one.
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        val session = PlayerSession(
            loadingState = loadingState,
            playerState = playerState,
            disposedFlag = disposedFlag,
            scope = scope,
            context = context,
            viewModel = viewModel,
            player = player,
            playingState = playingState,
            positionState = positionState,
            mediaId = mediaId,
            selectionState = selectionState,
            actionCallback = actionCallback,
            playlistState = playlistState,
            linkState = linkState,
            resumeFlag = resumeFlag,
            startedFlag = startedFlag,
            endedFlag = endedFlag,
            seekState = seekState,
            retryState = retryState,
            progressState = progressState,
            uiState = uiState,
            trackState = trackState,
            subtitleState = subtitleState,
            httpClient = httpClient,
            okHttpClient = okHttpClient,
            sourceState = sourceState,
            qualityState = qualityState,
            audioState = audioState,
            speedState = speedState,
            volumeState = volumeState
        )
        // Stored before returning, so the session is visible through sessionRef by the time the
        // disposer exists; set overwrites any session a previous run left there.
        sessionRef.set(session)
        // The disposer gets the reference, not the session object, so it works with whatever the
        // reference holds when the effect leaves composition.
        return SessionDisposer(sessionRef)
    }
}
