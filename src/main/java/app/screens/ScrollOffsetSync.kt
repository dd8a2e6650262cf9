/*
 * Coroutine block that animates a pixel offset to one of three OpenCardUi sizes, picked from an
 * integer state.
 */
package app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope

class ScrollOffsetSync(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val offsetState: MutableIntState,
    private val density: Density
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Only -1 and -2 are special. Any other value, such as 0 or 5, falls to focusScaleFactor.
        // The chosen size is turned into pixels with the held density.
        val targetOffset = when (offsetState.intValue) {
            -1 -> with(density) { OpenCardUi.heroRowSpacing.toPx() }
            -2 -> with(density) { OpenCardUi.focusScale.toPx() }
            else -> with(density) { OpenCardUi.focusScaleFactor.toPx() }
        }
        animatable.animateTo(targetOffset, OpenCardUi.shortTransitionSpec)
    }
}
