package app.player

import android.os.SystemClock
import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.jvm.functions.Function1
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Turns left and right D-pad presses into an accelerating seek. Each key-down moves a pending
 * target, and key-up commits it through endScrub.
 * As beginScrub/endScrub take them: positionState is the duration, pendingSeekState the pending seek
 * target (null once the player is there, as PlaybackPositionPoller clears it), seekBaseState the
 * playing flag, bufferedState buffering and lengthState the controls.
 */
class DpadSeekListener(
    val positionState: MutableState<Long>,
    val pressStartState: MutableState<Long?>,
    val player: ExoPlayer,
    val seekJobState: MutableState<Job?>,
    val scrubbing: AtomicBoolean,
    val pendingSeekState: MutableState<Long?>,
    val seekBaseState: MutableState<Boolean>,
    val bufferedState: MutableState<Boolean>,
    val lengthState: MutableState<Boolean>,
    val scope: CoroutineScope,
) : Function1<ComposeKeyEvent, Boolean> {
    override fun invoke(event: ComposeKeyEvent): Boolean {
        val ev = event.nativeKeyEvent
        // Nothing is handled while the position is zero or below, so the key passes on to other
        // handlers.
        if (positionState.value <= 0L) return false
        val key = ev.keyCode
        val handledKey = key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_DPAD_RIGHT
        if (!handledKey) return false

        // Events without a timestamp fall back to uptime, the same clock KeyEvent times use, so
        // held time stays comparable.
        val now =
            (ev.eventTime.takeIf { it > 0L }
                ?: SystemClock.uptimeMillis())
        return when (ev.action) {
            KeyEvent.ACTION_DOWN -> {
                // Only the first key-down of a press records the start. Repeats keep it, and
                // ACTION_UP clears it.
                if (pressStartState.value == null) pressStartState.value = now
                val startedAt = pressStartState.value ?: now
                val heldMs = (now - startedAt).coerceAtLeast(0L)
                // Acceleration: the longer the key is held, the bigger the step, capped at 90 seconds.
                val stepMs =
                    when {
                        heldMs < 1000L -> 10_000L
                        // Linear ramp from 10 s to 90 s over 1–3 s of holding. Held 2000 ms gives
                        // 10,000 + 0.5 × 80,000 = 50,000 ms.
                        heldMs < 3000L -> (10_000L + ((heldMs - 1000L) / 2000f * 80_000f).toLong()).coerceIn(10_000L, 90_000L)
                        else -> 90_000L
                    }
                val direction = if (key == KeyEvent.KEYCODE_DPAD_RIGHT) 1L else -1L
                val delta = direction * stepMs
                if (positionState.value > 0L) {
                    // Cancel the previous seek job.
                    seekJobState.value?.cancel(null)
                    PlaybackUtils.beginScrub(player, scrubbing, positionState, pendingSeekState, seekBaseState, bufferedState, lengthState)
                    // Steps add onto the pending target, so repeated key-downs accumulate before
                    // any seek is committed.
                    val base = pendingSeekState.value ?: player.currentPosition.takeIf { it >= 0L } ?: 0L
                    pendingSeekState.value = PlaybackUtils.clampSeekPosition(positionState, base + delta)
                }
                true
            }
            KeyEvent.ACTION_UP -> {
                pressStartState.value = null
                seekJobState.value?.cancel(null)
                val target = pendingSeekState.value
                // A key-up with no pending target is still consumed, but no seek happens.
                if (target != null) {
                    val safeTarget = PlaybackUtils.clampSeekPosition(positionState, target)
                    PlaybackUtils.endScrub(player, scrubbing, bufferedState, pendingSeekState, lengthState, seekBaseState, safeTarget)
                    seekJobState.value = null
                }
                true
            }
            else -> false
        }
    }
}
