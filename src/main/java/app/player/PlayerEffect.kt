/*
 * Runs as the body of a Compose DisposableEffect that starts playback for videoId. A blank id
 * returns EffectResult(1). If usePerformanceTweaks is already true, playback is marked complete
 * and EffectResult(2) is returned. Otherwise it resolves a start position from the passed value or
 * the view-model checkpoint, and resets the shared playback flags. It then runs PlayerSetupTask on
 * its own thread and schedules a StartStallWatchdog on the main looper. The returned
 * PlayerDisposable receives the per-run cancelled flag, the handler and the watchdog, which ties
 * the background work to this effect run.
 */
package app.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import app.catalog.PlayerDisposable
import app.home.PlayerUiState
import app.home.ScraperResultsState
import app.home.SettingsState
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.ralvonia.tv.PlayerViewModel
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

class PlayerEffect(
    private val videoId: String,
    private val viewModel: PlayerViewModel,
    private val isReleasing: AtomicBoolean,
    private val playbackFinished: AtomicBoolean,
    private val usePerformanceTweaks: MutableState<Boolean>,
    private val isPlaybackComplete: MutableState<Boolean>,
    private val startPositionMs: MutableState<Long?>,
    private val pendingSeekMs: MutableState<ExoPlayer?>,
    private val hasCheckpointState: MutableState<Boolean>,
    private val retryTrigger: MutableState<Boolean>,
    private val context: Context,
    private val isTunneled: Boolean,
    private val isHdrSupported: Boolean,
    private val isSdrSupported: Boolean,
    private val isTv: Boolean,
    private val resumeAt: String,
    private val isSdiEnabled: Boolean,
    private val initialPlayWhenReady: Boolean,
    private val min_frame_cap: AtomicBoolean,
    private val playbackSpeed: State<(Long) -> Boolean>,
    private val firstFrameRendered: AtomicReference<Any?>,
    private val subtitleState: MutableState<Long?>,
    private val isFocusable: State<SettingsState>,
    private val isTunnelingInternal: State<ScraperResultsState>,
    private val probeState: State<PlayerUiState>,
    private val controllerRef: MutableState<Any?>,
    private val handlerHolder: MutableState<Boolean>,
    private val disposalState: MutableState<SubtitleRenderer?>
) :
    (DisposableEffectScope) -> DisposableEffectResult
    {
        override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val vId = videoId
        if (!vId.isBlank()) {
            val mustStartFromBeginning = usePerformanceTweaks.value

            // This branch returns before any flag reset or thread start, leaving the earlier state
            // in place.
            if (mustStartFromBeginning) {
                PlaybackUtils.setBooleanState(isPlaybackComplete, true)
                return EffectResult(2)
            }

            // Negative positions are clamped to zero
            var checkpoint: Long? = startPositionMs.value

            checkpoint = checkpoint?.let { if (it < 0L) 0L else it }

            // The passed start position is consumed here, so a later run of the effect does not
            // reuse it.
            startPositionMs.value = null
            val currentVm = viewModel
            // Only a positive position is saved to the view model, with true as the second
            // argument.
            if (checkpoint != null && checkpoint > 0L) {
                currentVm.updatePlaybackCheckpoint(checkpoint, true, vId)
            }

            // A passed value, even 0, takes precedence over the view-model checkpoint. Example: a
            // passed -500 is clamped to 0, is not saved, and bypasses checkpointPositionMs, so
            // startPos becomes null. A null passed value falls back to checkpointPositionMs, and a
            // result of 0 or less also gives null.
            val checkpointPos = checkpoint ?: currentVm.checkpointPositionMs()
            val startPos: Long? = if (checkpointPos <= 0) null else checkpointPos

            val checkpointPlayWhenReady = currentVm.checkpointPlayWhenReady()
            pendingSeekMs.value = null
            hasCheckpointState.value = false
            PlaybackUtils.setBooleanState(isPlaybackComplete, false)
            PlaybackUtils.setFlagState(retryTrigger, false)
            isReleasing.set(false)
            playbackFinished.set(false)
            isPlaybackComplete.value = false
            // A new cancelled flag is created for each run and is shared by the setup task, the
            // watchdog and the disposable, so cancelling one run does not affect a later one.
            val cancelled = AtomicBoolean(false)
            // The set is synchronized because it is handed to a task that runs on its own thread.
            val fpsFixApplied = Collections.synchronizedSet(LinkedHashSet<Int>())
            val usePerformanceTweaks2 = AtomicBoolean(false)
            val looper = Looper.getMainLooper()
            // A main-looper Handler means the watchdog and anything posted through this handler
            // run on the main thread.
            val handler = Handler(looper)
            val controllerHolder = Ref.ObjectRef<Any?>()
            val localVid = vId
            val playerSetup = PlayerSetupTask(context, isTunneled, localVid, cancelled, isReleasing, isHdrSupported, isSdrSupported, isTv, handler, resumeAt, isSdiEnabled, initialPlayWhenReady, playbackFinished, startPos, checkpointPlayWhenReady, pendingSeekMs, retryTrigger, controllerHolder, min_frame_cap, viewModel, playbackSpeed, usePerformanceTweaks2, fpsFixApplied, firstFrameRendered, subtitleState, isFocusable, isTunnelingInternal, probeState, controllerRef, hasCheckpointState, isPlaybackComplete, handlerHolder)
            // Setup runs on a separate named thread, so invoke returns without waiting for the
            // player to be built.
            Thread(playerSetup, "VideoPlayerScreen-probe").start()
            var startTime = SystemClock.elapsedRealtime()
            val currentPos = Ref.LongRef()
            val startTime2 = Ref.LongRef()
            // The same start time is passed both as a plain value and through startTime2, and
            // currentPos starts at 0.
            startTime2.element = startTime
            val playbackWatchdog = StartStallWatchdog(
                cancelled,
                startPos,
                currentPos,
                startTime2,
                startTime,
                handler,
                currentVm,
                playbackSpeed,
                usePerformanceTweaks,
                retryTrigger,
                pendingSeekMs,
                isPlaybackComplete,
                controllerRef
            )
            // The stall watchdog first runs 8000 ms after setup is launched.
            handler.postDelayed(playbackWatchdog, 8000L)
            return PlayerDisposable(cancelled, handler, playbackWatchdog, currentVm, vId, context, disposalState, playbackFinished, isReleasing, usePerformanceTweaks, pendingSeekMs, isPlaybackComplete, controllerHolder);
        } else {
            return EffectResult(1)
        }
    }
}
