package app.screens

import androidx.compose.ui.graphics.GraphicsLayerScope
import app.animation.AnimationController

class GraphicsLayerAction(
    private val progressState: AnimationController,
    private val distance: Float,
    private val kind: Int
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        // For kind 0, Q equals distance at progress 0 and 0 at progress 1; for other kinds, Q runs
        // from 0 to -distance.
        if (kind == 0) {
            val value = (progressState.value as Number).toFloat()
            scope.d(value)
            scope.Q((1f - value) * distance)
            scope.j(2)
        } else {
            scope.Q(-(progressState.value as Number).toFloat() * distance)
        }
    }
}
