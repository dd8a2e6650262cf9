/*
 * Makes progress rise from 0 to 1 and fall back, over and over, for as long as the calling
 * coroutine runs. Timing comes from frame timestamps, so the pulse keeps pace with real time.
 * progress is reset to 0 first, and the loop ends at once if dataState is empty or the motion
 * scale is 0 or less.
 */
package app.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.MotionDurationScale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ProgressPulseLoop(
    private val progress: MutableFloatState,
    private val dataState: MutableState<Any?>
) {

    var lastFrameTime: Long = 0L
    var pulseDurationNanos: Long = 0L
    var pulseStepNanos: Long = 0L

    suspend fun run(scope: CoroutineScope) {
        progress.floatValue = 0f
        if (dataState.value == null) {
            return
        }
        val scale = scope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1.0f
        if (scale <= 0f) {
            return
        }
        // At scale 1, one rise lasts 22000 ms in nanoseconds, and the step is 22000 * 0.25 / 80 =
        // 68.75, truncated to 68.
        pulseDurationNanos = maxOf((22000L * 1000000L * scale).toLong(), 1L)
        pulseStepNanos = 1L
        val stepCandidate = (22000 * scale * 0.25f / 80f).toLong()
        if (stepCandidate >= 1L) {
            pulseStepNanos = stepCandidate
        }
        // The first frame sets the time origin, so the pulse starts at 0.
        var frame = withFrameNanos { it }
        lastFrameTime = frame
        frame = withFrameNanos { it }
        while (true) {
            // Triangle wave: rises 0 -> 1 over one duration, then falls back to 0.
            val elapsed = (frame - lastFrameTime) % (pulseDurationNanos * 2L)
            val f = elapsed.toFloat() / pulseDurationNanos.toFloat()
            progress.floatValue = if (f <= 1f) f else 2f - f
            delay(pulseStepNanos)
            frame = withFrameNanos { it }
        }
    }
}
