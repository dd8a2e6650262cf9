/*
 * Computes a carousel item's graphics-layer transform on every draw from the FieldState's alpha
 * animation, its pending flag, a shared offset fraction and a maximum offset. The active item and
 * the others move in opposite directions, the others about a third as far. A settled inactive item
 * is shown or hidden by comparing the values of its cursor slot.
 */
package app.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

class CarouselItemGraphicsLayer(
    val state: FieldState,
    val isActive: Boolean,
    val offsetFraction: MutableFloatState,
    val maxOffset: Float
) : Function1<GraphicsLayerScope, Unit> {
    override operator fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        val alpha: Float = state.alpha.value
        // A pending state counts as alpha 0, so focusRatio is 1 and the full offset applies.
        val inactiveStateAlpha: Float = if (state.pending) 0f else alpha
        val focusRatio: Float = 1f - inactiveStateAlpha
        val layer = graphicsLayerScope

        // Translation, alpha and scale blend towards their resting values as the progress reaches 1
        if (isActive) {
            layer.translationX = offsetFraction.floatValue * focusRatio * maxOffset
            // At inactiveStateAlpha 0 this gives alpha 0.92 and scale 1.012; at 1 both come to
            // about 1.
            layer.alpha = 0.07999998f * inactiveStateAlpha + 0.92f
            val scale = 1.012f - inactiveStateAlpha * 0.011999965f
            layer.scaleX = scale
            layer.scaleY = scale
        } else {
            // Once fully settled the transform resets, and only visibility depends on the cursor
            // slot.
            if (inactiveStateAlpha >= 1f) {
                layer.translationX = 0f
                layer.scaleX = 1f
                layer.scaleY = 1f
                val activeIndex: Int = state.cursor
                val activeValue = state.values[activeIndex]
                // Hidden only while the active slot's state still holds the same value
                if (activeValue == null || state.states[activeIndex].value != activeValue) {
                    layer.alpha = 1f
                } else {
                    layer.alpha = 0f
                }
            } else {
                layer.translationX = -offsetFraction.floatValue * focusRatio * maxOffset * 0.34f
                layer.alpha = 0.04000002f * inactiveStateAlpha + 0.96f
                val scale = inactiveStateAlpha * 0.012000024f + 0.988f
                layer.scaleX = scale
                layer.scaleY = scale
            }
        }

        layer.compositingStrategy = CompositingStrategy.ModulateAlpha
    }
}
