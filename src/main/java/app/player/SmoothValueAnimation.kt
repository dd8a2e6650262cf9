package app.player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Moves [currentState] toward [targetState] with a per-frame lerp while the scope is active.
 * When [trigger] holds no value, the target is applied at once.
 */
internal suspend fun CoroutineScope.smoothValueAnimation(
    trigger: MutableState<Long?>,
    targetState: State<Number>,
    currentState: MutableFloatState
) {
    // A null trigger means no animation, so the value jumps straight to the target and the loop
    // never starts.
    if (trigger.value == null) {
        currentState.floatValue = targetState.value.toFloat()
        return
    }
    while (isActive) {
        val target = targetState.value.toFloat()
        val diff = target - currentState.floatValue
        // Each frame closes 22% of the gap, e.g. 0 toward 1 gives 0.22, then 0.3916; below 0.0002
        // it snaps, since the lerp alone never lands exactly.
        currentState.floatValue = if (abs(diff) < 0.0002f) {
            target
        } else {
            currentState.floatValue + (diff * 0.22f)
        }
        // Waits for the next frame so the value moves once per frame.
        withFrameNanos {}
    }
}
