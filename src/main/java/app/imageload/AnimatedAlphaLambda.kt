/*
 * Wraps one Function1 whose behaviour is fixed by kind: it either copies the animatable's current
 * value into a graphics layer's alpha or uses it as the opacity of a black rectangle over a draw
 * scope.
 */
package app.imageload

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope

// Kinds 0 and 1 fade a graphics layer; any other kind draws a black scrim.
class AnimatedAlphaLambda(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val kind: Int
) : Function1<Any, Unit> {
    /**
     * The argument is cast by kind, so a scope of the wrong type for the kind throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val scope = p1 as GraphicsLayerScope
                scope.alpha = animatable.value
                // ModulateAlpha applies the alpha to each draw call instead of through an
                // offscreen buffer.
                scope.compositingStrategy = CompositingStrategy.ModulateAlpha
            }
            1 -> {
                val scope = p1 as GraphicsLayerScope
                scope.alpha = animatable.value
                scope.compositingStrategy = CompositingStrategy.ModulateAlpha
            }
            else -> {
                val scope = p1 as DrawScope
                val shade = animatable.value
                // The rectangle fills the whole draw area; 0.5 gives half-opaque black, and 0
                // draws nothing.
                if (shade > 0f) scope.drawRect(color = Color.Black, alpha = shade)
            }
        }
    }
}
