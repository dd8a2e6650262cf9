package app.player

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import app.catalog.PlayerDisposable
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
    private val settingsState: MutableState<BellebexFile?>,
    private val selectionState: MutableState<BellebexFile?>,
    private val linkState: MutableState<String?>,
    private val playWhenReadyState: MutableState<Boolean>,
    private val playbackState: MutableState<Int>,
    private val progressState: MutableState<Long>,
    private val bufferingState: MutableState<Long>,
    private val seekState: MutableState<Long>,
    private val trackState: MutableState<Boolean>,
    private val subtitleState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val playingState: State<Boolean>,
    private val positionState: State<Long>,
    private val durationState: State<Long>,
    private val sourceState: State<PlayerSource?>,
    private val qualityState: State<StreamQuality?>,
    private val audioState: State<AudioPreference?>,
    private val speedState: State<PlaybackSpeed?>,
    private val volumeState: State<PlaybackVolumeState>,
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

    // Each run attaches a new listener; the returned disposable receives both player and listener
    // so it can detach this exact one.
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        // The listener shares the caller's state holders and atomic flags, so its updates land
        // directly in the composable's state.
        val listener = PlayerListener(
            httpClient = httpClient,
            actionCallback = actionCallback,
            context = context,
            settingsState = settingsState,
            selectionState = selectionState,
            linkState = linkState,
            playWhenReadyState = playWhenReadyState,
            playbackState = playbackState,
            progressState = progressState,
            bufferingState = bufferingState,
            seekState = seekState,
            trackState = trackState,
            subtitleState = subtitleState,
            errorState = errorState,
            playingState = playingState,
            positionState = positionState,
            durationState = durationState,
            sourceState = sourceState,
            qualityState = qualityState,
            audioState = audioState,
            speedState = speedState,
            volumeState = volumeState,
            player = player,
            playerViewModel = playerViewModel,
            scope = scope,
            mediaId = mediaId,
            cancelled = cancelled,
            sessionEnded = sessionEnded,
            startedFlag = startedFlag,
            endedFlag = endedFlag,
            pendingFlag = pendingFlag,
            okHttpClient = okHttpClient
        )
        // Added before the states are seeded, so a change arriving right after the read still
        // reaches the listener instead of falling between the two.
        player.addListener(listener)
        // A newly added listener only hears later changes, so the current values are copied in
        // now; otherwise the states would keep their defaults until the next event.
        playbackState.value = player.playbackState
        PlaybackUtils.setPlayWhenReadyState(playWhenReadyState, player.playWhenReady)
        return PlayerDisposable(player, listener)
    }
}
