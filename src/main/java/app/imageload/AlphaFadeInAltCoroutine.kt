/*
 * Animates the alpha to fully opaque over 420 ms, but only if visible is already true, then raises
 * fadeComplete.
 */
package app.imageload

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun alphaFadeInAltCoroutine(
    animatable: Animatable<Float, AnimationVector1D>,
    visible: androidx.compose.runtime.MutableState<Boolean>,
    fadeComplete: androidx.compose.runtime.MutableState<Boolean>
) {
    if (!visible.value) return
    animatable.animateTo(1f, tween(420))
    // Skipped if animateTo is cancelled, since the cancellation is thrown out of it.
    fadeComplete.value = true
}
