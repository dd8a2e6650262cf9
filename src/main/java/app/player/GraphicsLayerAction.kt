/*
 * Applies a State-driven scale to the GraphicsLayerScope passed in, and kind selects how the
 * mirrored flag is used.
 */
package app.player

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerAction(
    private val mirrored: Boolean,
    private val amountState: State<Number>,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(content: Any?): Any? {
        val scope = content as GraphicsLayerScope
        return when (kind) {
            0 -> {
                val value = amountState.value.toFloat()
                // Mirroring negates only the X scale, so an amount of 0.8 yields scaleX -0.8 and
                // scaleY 0.8.
                scope.scaleX = if (mirrored) -value else value
                scope.scaleY = amountState.value.toFloat()
            }
            else -> {
                scope.scaleX = if (mirrored) amountState.value.toFloat() else 1f
                scope.scaleY = if (mirrored) amountState.value.toFloat() else 1f
            }
        }
    }
}
