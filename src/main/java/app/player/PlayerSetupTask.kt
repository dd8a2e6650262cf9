package app.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import app.home.PlayerUiState
import app.home.ScraperResultsState
import app.home.SettingsState
import com.ralvonia.tv.PlayerViewModel
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * The player setup that PlayerEffect runs off the main thread ("VideoPlayerScreen-probe"): with "Match frame rate"
 * on, the stream is probed for its frame rate (MediaProbe.probeFormat); then PlaybackStartTask, which switches the
 * display mode and builds the player, is posted to the main thread, playing at once when autoPlay and the
 * checkpoint's playWhenReady both say so. A cancel before either step starts nothing.
 */
class PlayerSetupTask(
    private val context: Context,
    private val matchFrameRate: Boolean,
    private val url: String,
    private val cancelled: AtomicBoolean,
    private val extensionsDisabledFallback: AtomicBoolean,
    private val tunneled: Boolean,
    private val downmixToStereo: Boolean,
    private val preferExtensions: Boolean,
    private val handler: Handler,
    private val title: String,
    private val convertDvp7ToP8: Boolean,
    private val autoPlay: Boolean,
    private val atmosSupported: AtomicBoolean,
    private val startPositionMs: Long?,
    private val playWhenReady: Boolean,
    private val playerState: MutableState<ExoPlayer?>,
    private val errorVisible: MutableState<Boolean>,
    private val activityRef: Ref.ObjectRef<Any?>,
    private val pausedFlag: AtomicBoolean,
    private val viewModel: PlayerViewModel,
    private val deadSourceCheck: State<Any?>,
    private val retryOnceFlag: AtomicBoolean,
    private val triedTracks: MutableSet<Int>,
    private val fallbackRef: AtomicReference<Any?>,
    private val lastRetryTime: MutableState<Long?>,
    private val settingsState: State<SettingsState>,
    private val scrapeState: State<ScraperResultsState>,
    private val uiState: State<PlayerUiState>,
    private val errorCopy: MutableState<Any?>,
    private val ffmpegAudio: MutableState<Boolean>,
    private val switchingLink: MutableState<Boolean>,
    private val resolvingLink: MutableState<Boolean>,
) : Runnable {
    override fun run() {
        if (cancelled.get()) return
        val frameRate = if (matchFrameRate) MediaProbe.probeFormat(context, Uri.parse(url), false).frameRate else -1.0f
        if (cancelled.get()) return
        val mode = if (convertDvp7ToP8) DolbyVisionMode.CONVERT_P7_TO_P8 else DolbyVisionMode.NONE
        handler.post(
            PlaybackStartTask(
                cancelled, context, matchFrameRate, tunneled, frameRate, mode, downmixToStereo, preferExtensions,
                extensionsDisabledFallback, atmosSupported, url, startPositionMs, autoPlay && playWhenReady, playerState, errorVisible,
                activityRef, pausedFlag, viewModel, deadSourceCheck, handler, retryOnceFlag, triedTracks, fallbackRef,
                title, lastRetryTime, settingsState, scrapeState, uiState, errorCopy, ffmpegAudio, switchingLink, resolvingLink,
            ),
        )
    }
}
