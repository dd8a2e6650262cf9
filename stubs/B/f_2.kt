// Adapter for the R8 name B.f_2: merged androidx.compose.foundation.layout facades (PaddingKt, SpacerKt, FlowLayoutKt,
// BoxWithConstraintsKt). Only the members the program calls.
package B

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object f_2 {
    /** Modifier.padding(all.dp) */
    @JvmStatic fun B(modifier: Modifier, all: Float): Modifier = modifier.padding(Dp(all))

    /** Modifier.padding(horizontal.dp, vertical.dp) */
    @JvmStatic fun C(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(Dp(horizontal), Dp(vertical))

    /** Modifier.padding(horizontal, vertical) with the defaults (0.dp) the mask names. */
    @JvmStatic fun D(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        modifier.padding(Dp(if (mask and 1 != 0) 0f else horizontal), Dp(if (mask and 2 != 0) 0f else vertical))

    /** Modifier.padding(start.dp, top.dp, end.dp, bottom.dp) */
    @JvmStatic fun E(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(Dp(start), Dp(top), Dp(end), Dp(bottom))

    /** BoxWithConstraints(modifier, contentAlignment, propagateMinConstraints, content); mask bit 1 align, bit 2 propagate. */
    @JvmStatic fun a(modifier: Modifier?, align: Alignment?, propagate: Boolean, content: Any, composer: Composer, changed: Int, mask: Int) {
        (@Composable {
            BoxWithConstraints(
                modifier ?: Modifier,
                if (mask and 2 != 0 || align == null) Alignment.TopStart else align,
                mask and 4 == 0 && propagate,
                content as @Composable BoxWithConstraintsScope.() -> Unit
            )
        } as (Composer, Int) -> Unit)(composer, 1)
    }

    /**
     * FlowRow(modifier, horizontalArrangement, verticalArrangement, itemVerticalAlignment, maxItemsInEachRow,
     * maxLines, content); the mask names the defaults (bits 0-5 in that order).
     */
    @JvmStatic fun c(
        modifier: Modifier?, horizontal: Arrangement.Horizontal?, vertical: Arrangement.Vertical?, itemAlignment: Alignment.Vertical?,
        maxItemsInEachRow: Int, maxLines: Int, content: Any, composer: Composer, changed: Int, mask: Int
    ) {
        fun default(bit: Int) = mask and (1 shl bit) != 0
        (@Composable {
            FlowRow(
                modifier = if (default(0) || modifier == null) Modifier else modifier,
                horizontalArrangement = if (default(1) || horizontal == null) Arrangement.Start else horizontal,
                verticalArrangement = if (default(2) || vertical == null) Arrangement.Top else vertical,
                itemVerticalAlignment = if (default(3) || itemAlignment == null) Alignment.Top else itemAlignment,
                maxItemsInEachRow = if (default(4)) Int.MAX_VALUE else maxItemsInEachRow,
                maxLines = if (default(5)) Int.MAX_VALUE else maxLines,
                content = flowRowContent(content)
            )
        } as (Composer, Int) -> Unit)(composer, 1)
    }

    /**
     * A Java body's rememberComposableLambda counts as a function of arity 2 in Kotlin's cast check, so it
     * is called as the scoped lambda it is.
     */
    @Suppress("UNCHECKED_CAST")
    private fun flowRowContent(content: Any): @Composable FlowRowScope.() -> Unit =
        if (content is ComposableLambda) { { content.invoke(this, currentComposer, 0) } }
        else content as @Composable FlowRowScope.() -> Unit

    /** g = Spacer(modifier) run with an explicit composer. */
    @JvmStatic fun g(modifier: Modifier, composer: Composer, changed: Int) {
        (@Composable { Spacer(modifier) } as (Composer, Int) -> Unit)(composer, 1)
    }
}
