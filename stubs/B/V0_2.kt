// Adapter for the R8 name B.V0_2: androidx.compose.foundation.layout.SizeKt, the size modifiers whose
// JVM names are mangled (Dp parameters). $default masks keep the original bit positions.
package B

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object V0_2 {
    /** SizeKt.FillWholeMaxSize: Modifier.fillMaxSize() */
    @JvmField val c: Modifier = Modifier.fillMaxSize()

    /** Modifier.height(height.dp) */
    @JvmStatic fun h(modifier: Modifier, height: Float): Modifier = modifier.height(Dp(height))

    /** Modifier.width(width.dp) */
    @JvmStatic fun t(modifier: Modifier, width: Float): Modifier = modifier.width(Dp(width))

    /** Modifier.widthIn(min, max) with the defaults the mask names (bit 0 min, bit 1 max). */
    @JvmStatic fun v(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier =
        modifier.widthIn(if (mask and 1 != 0) Dp.Unspecified else Dp(min), if (mask and 2 != 0) Dp.Unspecified else Dp(max))

    /** Modifier.wrapContentSize(align) with the defaults the mask names (bit 0 align, bit 1 unbounded). */
    @JvmStatic fun y(modifier: Modifier, align: Alignment?, mask: Int): Modifier =
        modifier.wrapContentSize(if (mask and 1 != 0 || align == null) Alignment.Center else align)

    /** Modifier.size(size.dp) */
    @JvmStatic fun p(modifier: Modifier, size: Float): Modifier = modifier.size(Dp(size))
}
