/*
 * Maps each incoming network status onto a shared visible status and an animated float. Every
 * branch leaves the float at 0, and the watcher hands it one value at a time.
 */
package app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

class ConnectionStateCollector(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val visibleState: MutableState<NetworkStatus?>,
) {
    suspend fun collect(state: NetworkStatus?) {
        when {
            state == null -> {
                visibleState.value = null
                animatable.snapTo(0f)
            }
            visibleState.value == null -> {
                visibleState.value = state
                animatable.snapTo(0f)
            }
            // When the ids differ, the float moves to 0.58 first, so the old status is swapped for
            // the new one only at that peak, then eases back.
            state.id != visibleState.value?.id -> {
                animatable.animateTo(0.58f, tweenFast)
                visibleState.value = state
                animatable.animateTo(0f, tweenSlow)
            }
            else -> animatable.animateTo(0f, tweenSlow)
        }
    }
}
