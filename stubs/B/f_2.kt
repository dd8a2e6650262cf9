// Adapter for the R8 name B.f_2: merged androidx.compose.foundation.layout facades (PaddingKt, SpacerKt,
// FlowLayoutKt). Only the members the program calls.
package B

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object f_2 {
    /** Spacer(modifier) run with an explicit composer. */
    @JvmStatic fun g(modifier: Modifier, composer: Composer, changed: Int) {
        (@Composable { Spacer(modifier) } as (Composer, Int) -> Unit)(composer, 1)
    }

    /** Modifier.padding(all.dp) */
    @JvmStatic fun B(modifier: Modifier, all: Float): Modifier = modifier.padding(Dp(all))

    /** Modifier.padding(horizontal.dp, vertical.dp) */
    @JvmStatic fun C(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(Dp(horizontal), Dp(vertical))

    /** Modifier.padding(horizontal, vertical) with the defaults (0.dp) the mask names. */
    @JvmStatic fun D(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        modifier.padding(Dp(if (mask and 1 != 0) 0f else horizontal), Dp(if (mask and 2 != 0) 0f else vertical))

    /**
     * FlowRow(modifier, horizontalArrangement, verticalArrangement, itemVerticalAlignment, maxItemsInEachRow,
     * maxLines, content); the mask (bits 0..5) says which of the first six take their defaults.
     */
    @JvmStatic fun c(
        modifier: Modifier?, horizontalArrangement: Arrangement.Horizontal?, verticalArrangement: Arrangement.Vertical?,
        itemVerticalAlignment: Alignment.Vertical?, maxItemsInEachRow: Int, maxLines: Int,
        content: Function3<FlowRowScope, Composer, Int, Unit>, composer: Composer, changed: Int, mask: Int
    ) {
        val body = content as (@Composable FlowRowScope.() -> Unit)
        (@Composable {
            FlowRow(
                modifier = if (mask and 1 != 0 || modifier == null) Modifier else modifier,
                horizontalArrangement = if (mask and 2 != 0 || horizontalArrangement == null) Arrangement.Start else horizontalArrangement,
                verticalArrangement = if (mask and 4 != 0 || verticalArrangement == null) Arrangement.Top else verticalArrangement,
                itemVerticalAlignment = if (mask and 8 != 0 || itemVerticalAlignment == null) Alignment.Top else itemVerticalAlignment,
                maxItemsInEachRow = if (mask and 16 != 0) Int.MAX_VALUE else maxItemsInEachRow,
                maxLines = if (mask and 32 != 0) Int.MAX_VALUE else maxLines,
                content = body
            )
        } as (Composer, Int) -> Unit)(composer, 1)
    }
}
