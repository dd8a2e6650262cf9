/*
 * Draws one rounded rectangle with the given brush, offset, radius and style, sized from the
 * DrawScope's area.
 */
package app.screens

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle

internal class BehindDrawer(
    private val brush: Brush,
    private val offset: Offset,
    private val strokeWidth: Float,
    private val cornerRadius: CornerRadius,
    private val style: DrawStyle
) : Function1<DrawScope, Unit> {
    override fun invoke(p1: DrawScope) {
        p1.drawRoundRect(
            brush = brush,
            topLeft = offset,
            size = Size(
                p1.size.width - strokeWidth,
                p1.size.height - strokeWidth
            ),
            cornerRadius = cornerRadius,
            style = style
        )
    }
}
