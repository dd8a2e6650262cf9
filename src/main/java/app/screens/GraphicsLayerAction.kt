package app.screens

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.animation.core.Animatable

class GraphicsLayerAction(
    private val progressState: Animatable<*, *>,
    private val distance: Float,
    private val kind: Int
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        // For kind 0, translationY equals distance at progress 0 and 0 at progress 1; for other kinds, it runs
        // from 0 to -distance.
        if (kind == 0) {
            val value = (progressState.value as Number).toFloat()
            scope.alpha = value
            scope.translationY = (1f - value) * distance
            scope.compositingStrategy = CompositingStrategy.ModulateAlpha
        } else {
            scope.translationY = -(progressState.value as Number).toFloat() * distance
        }
    }
}
