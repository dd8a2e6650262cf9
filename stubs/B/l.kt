// Adapter for the R8 name B.l: androidx.compose.foundation.layout.Arrangement (spacedBy has mangled
// JVM names because of its Dp parameter).
package B

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

object l {
    /** Arrangement.spacedBy(space.dp) */
    @JvmStatic fun h(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(Dp(space))

    /** Arrangement.spacedBy(space.dp, alignment) */
    @JvmStatic fun i(space: Float, alignment: Alignment.Horizontal): Arrangement.Horizontal = Arrangement.spacedBy(Dp(space), alignment)
}
