/*
 * Animates the float animatable to 1 when visible and to 0 otherwise, using OpenCardUi's fast
 * transition spec.
 */
package app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

class FadeToAlphaJob(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val visible: Boolean
) {
    suspend operator fun invoke() {
        val target = if (visible) 1f else 0f
        animatable.animateTo(target, OpenCardUi.fastTransitionSpec)
    }
}
