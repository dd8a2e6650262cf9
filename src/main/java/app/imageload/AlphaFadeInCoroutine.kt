/*
 * Returns at once when v is false; otherwise tweens the animatable to 1 over 420 ms and then sets
 * fadeComplete.
 */
package app.imageload

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun alphaFadeInCoroutine(
    animatable: Animatable<Float, AnimationVector1D>,
    v: androidx.compose.runtime.MutableState<Boolean>,
    fadeComplete: androidx.compose.runtime.MutableState<Boolean>
) {
    if (!v.value) return
    animatable.animateTo(1f, tween(420))
    fadeComplete.value = true
}
