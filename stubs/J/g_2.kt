// Adapter for the R8 name J.g_2: androidx.compose.foundation.shape.RoundedCornerShapeKt
// (RoundedCornerShape(size: Dp) has a mangled JVM name).
package J

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

object g_2 {
    /** RoundedCornerShape(size.dp) */
    @JvmStatic fun b(size: Float): RoundedCornerShape = RoundedCornerShape(Dp(size))
}
