/*
 * Restarts a fade-in from 0 to 1 with the shared short transition spec.
 */
package app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun FadeAnimationEffect(
    fadeDurationMs: Int,
    fadeAnimatable: Animatable<Float, AnimationVector1D>
) {
    // A zero duration skips the fade and leaves the animatable at its current value.
    if (fadeDurationMs == 0) return
    fadeAnimatable.snapTo(0f)
    fadeAnimatable.animateTo(
        targetValue = 1f,
        animationSpec = OpenCardUi.shortTransitionSpec
    )
}
