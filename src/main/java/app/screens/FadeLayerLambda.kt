/*
 * Moves a graphics layer down by the remaining part of an animation, so the offset shrinks to 0 as
 * progress reaches 1. For example, progress 0.25, distance 40 and multiplier 1 give (1 - 0.25) *
 * 40 * 1 = 30.
 */
package app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Offsets a graphics layer vertically by (1 - progress) * distance * multiplier.
 */
class FadeLayerLambda : (Any?) -> Any? {
    val distance: Float
    val progress: Animatable<*, *>
    val multiplier: Float

    constructor(distance: Float, progress: Animatable<*, *>, multiplier: Float) {
        this.distance = distance
        this.progress = progress
        this.multiplier = multiplier
    }

    override fun invoke(p1: Any?): Any? {
        val scope = p1 as GraphicsLayerScope
        // The value is read through Number, so any numeric animation type works.
        val offset = (1.0F - (progress.value as Number).toFloat()) * distance * multiplier
        scope.translationY = offset
        return Unit
    }
}
