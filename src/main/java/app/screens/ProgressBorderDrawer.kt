package app.screens

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope

class ProgressBorderDrawer(
    private val color: Long,
    private val progressState: State<*>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // The state holds a percentage, so 50 gives a factor of 0.5.
        val factor: Float = (progressState.value as Number).toFloat() / 100.0f
        // Nothing is drawn at zero or negative progress.
        if (factor > 0.0f) {
            val strokePx: Float = drawScope.Y(2f)
            val strokeBits = strokePx.toRawBits().toLong()
            // Float pairs are packed with the first value in the high 32 bits and the second in the low 32 bits.
            val topLeft = (strokeBits shl 32) or (strokeBits and 0xFFFFFFFFL)
            val width = Float.fromBits((drawScope.c() shr 32).toInt())
            // The stroke comes off both sides: on 100x40 with a 2 px stroke, the bar is (96 *
            // factor) x 36.
            val inset = strokePx * 2
            val height = Float.fromBits((drawScope.c() and 0xFFFFFFFFL).toInt()) - inset
            val scaledWidthBits = ((width - inset) * factor).toRawBits().toLong()
            val size = (height.toRawBits().toLong() and 0xFFFFFFFFL) or (scaledWidthBits shl 32)
            r0.e_2.B(drawScope, color, topLeft, size, 0.0f, 120)
        }
    }
}
