/*
 * Runnable that checks a starting stream for a stall and posts itself again on handler every 2
 * seconds until playback starts or a stall is found. The highest buffered duration and the time it
 * last grew live in the LongRefs passed in, so they survive between runs. On a stall it logs,
 * calls positionSetter's current function with the resume position, and if that returns false it
 * ends loading, sets an error and sets fallbackTriggered.
 */
package app.player

import android.os.Handler
import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import app.autoplay.DsPlayLog
import com.ralvonia.tv.PlayerViewModel
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

internal class StartStallWatchdog(
    private val cancelled: AtomicBoolean,
    private val startPositionMs: Long?,
    private val maxBuffered: Ref.LongRef,
    private val lastBufferTime: Ref.LongRef,
    private val startTime: Long,
    private val handler: Handler,
    private val playerViewModel: PlayerViewModel,
    private val positionSetter: State<(Long) -> Boolean>,
    private val paused: State<Boolean>,
    private val fallbackTriggered: MutableState<Boolean>,
    private val playerState: MutableState<ExoPlayer?>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<Any?>,
) : Runnable {

    override fun run() {
        // Returning here without posting again ends the polling.
        if (cancelled.get() || paused.value || fallbackTriggered.value) return
        val p = playerState.value
        val startPos = startPositionMs ?: 0L
        // Started means ready, or more than 1s past the start: from 30000ms, a position of 31001ms
        // counts.
        if (p != null && (p.playbackState == Player.STATE_READY || p.currentPosition > startPos + 1000)) {
            return
        }

        val now = SystemClock.elapsedRealtime()
        val cur = p?.totalBufferedDuration?.coerceAtLeast(0L) ?: 0L
        // lastBufferTime moves only on a new maximum, so the stuck check times from the last
        // growth.
        if (cur > maxBuffered.element) {
            maxBuffered.element = cur
            lastBufferTime.element = now
        }

        val elapsed = now - startTime
        // The first matching case wins, so an empty buffer is reported even when it is also stuck
        // or past 45s.
        val reason = when {
            // Nothing buffered at all yet.
            cur <= 0L ->
                "no video buffered after ${elapsed / 1000}s"
            // Some buffer arrived but has not grown for 8s.
            (now - lastBufferTime.element) >= 8_000L ->
                "buffer stuck at ${cur}ms for ${(now - lastBufferTime.element) / 1000}s"
            // Playback still has not started after 45s, even though the buffer grows.
            elapsed >= 45_000L ->
                "no picture after ${elapsed / 1000}s (${cur}ms buffered)"
            else -> null
        }
        if (reason == null) {
            handler.postDelayed(this, 2_000)
            return
        }
        val message = "start stalled: $reason, trying the next link"
        Log.i(
            "DsPlay",
            "+" + (if (DsPlayLog.lastStartMs > 0L) SystemClock.elapsedRealtime() - DsPlayLog.lastStartMs else -1L) +
                "ms " + message
        )

        // Resume from the requested start position, or from the last checkpoint.
        val resume = startPositionMs ?: playerViewModel.checkpointPositionMs()

        if (!positionSetter.value.invoke(resume)) {
            loadingState.value = false
            // Walks playerError and its causes for the first HTTP bad-status exception; status 429
            // selects throttlingMessage, anything else playerErrorMessage.
            val throttleEx = generateSequence<Throwable>(p?.playerError) { it.cause }
                .filterIsInstance<HttpDataSource.InvalidResponseCodeException>()
                .firstOrNull()
            errorState.value = when (throttleEx?.responseCode) {
                429 -> throttlingMessage
                else -> playerErrorMessage
            }
            fallbackTriggered.value = true
        }
    }

}
