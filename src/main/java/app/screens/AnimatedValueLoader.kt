/*
 * Resolves a placeholder color for an optional key and writes it into valueState. It then suspends
 * until the lifecycle reaches RESUMED and animates the Animatable to that same color over 400 ms.
 */
package app.screens

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import app.imageload.ImageDefaults
import kotlinx.coroutines.flow.first

private class AnimatedValueLoader(
    private val key: String?,
    private val context: Context,
    private val lifecycle: Lifecycle,
    private val animatable: Animatable<Color, AnimationVector4D>,
    private val valueState: MutableState<Color>,
) {
    suspend fun run() {
        // A null key skips loading and uses the default placeholder color.
        val color = if (key == null) {
            ImageDefaults.placeholderColor
        } else {
            ImageDefaults.placeholderOrLoad(context, key)
        }
        // The state is set before the wait, so it holds the target color even if the animation
        // never runs.
        valueState.value = color
        // Waits for the lifecycle state before animating
        lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.RESUMED) }
        animatable.animateTo(color, tween(400))
    }
}
