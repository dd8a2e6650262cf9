// Adapter for the R8 name B.x0_2 = androidx.compose.foundation.layout.LayoutWeightElement: the weight
// modifier that inlined Row/Column bodies build directly (RowScope/ColumnScope.weight). The element is
// internal to foundation-layout, so Kotlin code builds it here: x0_2(weight, fill) is the element itself.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package B

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.Modifier

object x0_2 {
    /** LayoutWeightElement(weight, fill) */
    operator fun invoke(weight: Float, fill: Boolean): Modifier = LayoutWeightElement(weight, fill)
}
