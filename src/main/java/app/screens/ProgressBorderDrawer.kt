/*
 * Draws a filled bar whose width tracks a percentage read from the observed state. The bar is
 * inset from the drawing area's edges by a 2 dp stroke width. Nothing is drawn while the value is
 * 0 or below.
 */
package app.screens

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

class ProgressBorderDrawer(
    private val color: Long,
    private val progressState: State<*>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val factor: Float = (progressState.value as Number).toFloat() / 100.0f
        if (factor > 0.0f) {
            val strokePx: Float = with(drawScope) { Dp(2f).toPx() }
            val strokeBits = strokePx.toRawBits().toLong()
            // Float pairs are packed with the first value in the high 32 bits and the second in the low 32 bits.
            val topLeft = (strokeBits shl 32) or (strokeBits and 0xFFFFFFFFL)
            val width = Float.fromBits((drawScope.size.packedValue shr 32).toInt())
            val inset = strokePx * 2
            val height = Float.fromBits((drawScope.size.packedValue and 0xFFFFFFFFL).toInt()) - inset
            // For example, a 200×50 px area at density 2 gives a 4 px stroke and an 8 px inset, so
            // 50 percent draws a 96×42 bar at (4, 4).
            val scaledWidthBits = ((width - inset) * factor).toRawBits().toLong()
            val size = (height.toRawBits().toLong() and 0xFFFFFFFFL) or (scaledWidthBits shl 32)
            drawScope.drawRect(Color(color.toULong()), Offset(topLeft), Size(size))
        }
    }
}
