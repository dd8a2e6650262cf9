// Adapter for the R8 name p0.p_2: androidx.compose.ui.graphics.Brush.Companion (verticalGradient has a
// mangled JVM name).
package p0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode

object p_2 {
    /** Brush.verticalGradient(colors, startY, endY = Infinity, tileMode = Clamp); mask bit 1 makes startY 0. */
    @JvmStatic fun d(companion: Brush.Companion, colors: List<Color>, startY: Float, mask: Int): Brush =
        companion.verticalGradient(colors, if (mask and 2 != 0) 0f else startY, Float.POSITIVE_INFINITY, TileMode.Clamp)
}
