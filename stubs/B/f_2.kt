// Adapter for the R8 name B.f_2: merged androidx.compose.foundation.layout facades (PaddingKt). Only the members the program calls.
package B

import androidx.compose.foundation.layout.padding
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
}
