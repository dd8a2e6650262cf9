// Adapter for the R8 name p0.D_2: merged androidx.compose.ui.graphics facades (ColorKt, RectangleShapeKt,
// GraphicsLayerModifierKt). Only the members whose JVM names Java cannot call.
package p0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

object D_2 {
    /** color.compositeOver(background) */
    @JvmStatic fun m(color: Long, background: Long): Long =
        Color(color.toULong()).compositeOver(Color(background.toULong())).value.toLong()

}
